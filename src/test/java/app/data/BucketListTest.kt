/*
 * Walks one bucket list through its whole life cycle with BucketListRepository: create, rename,
 * add a place, remove a place, delete. Each step is checked through the repository's observed
 * list, and the end is also checked directly against BucketListApi, so a delete that only changed
 * local state would fail.
 */
package app.data

import app.model2.PlaceWithImage
import apptest.DataLayerTest
import data.api.BucketListRepository
import nl.selsaren.gohere.network.BucketListApi
import org.junit.Assert.assertEquals
import org.junit.Test

class BucketListTest : DataLayerTest() {

    @Test
    fun aBucketListIsCreatedRenamedFilledEmptiedAndDeleted() {
        signInNewUser()
        val lists = get<BucketListRepository>()
        // Takes the first emission for the list and compares place ids as a set, so the order of
        // places does not matter; the !! fails the test if the list is absent.
        fun placeIds(id: String) = lists.getBucketList(id).blockingFirst().toNullable()!!.placesWithImage.map { it.id }.toSet()

        val id = lists.createBucketList("Weekend", listOf("p-01")).blockingGet()
        assertEquals(setOf("p-01"), placeIds(id))
        lists.renameBucketList(id, "Sunday").blockingAwait()
        lists.addPlaceToBucketLists(setOf(id), PlaceWithImage("p-02", null)).blockingAwait()
        assertEquals(setOf("p-01", "p-02"), placeIds(id))
        lists.removePlaceFromBucketList(id, "p-01").blockingAwait()

        assertEquals("Sunday", lists.getBucketList(id).blockingFirst().toNullable()!!.name)
        assertEquals(setOf("p-02"), placeIds(id))
        val detail = lists.getBucketListDetail(id).blockingFirst()
        // The detail view must agree with the list on the new name and on the one remaining place.
        assertEquals("Sunday" to listOf("p-02"), detail.name to detail.places.map { it.id })

        lists.deleteBucketList(id).blockingAwait()

        assertEquals(emptyList<Any>(), lists.getBucketLists().blockingFirst())
        assertEquals(emptyList<Any>(), get<BucketListApi>().getBucketLists().blockingGet())
    }
}
