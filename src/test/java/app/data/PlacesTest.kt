/*
 * Checks the region search of PlacesApi around one fixed point with a radius of 5000. The first
 * test runs it unfiltered; the second excludes one place and filters on a single category.
 */
package app.data

import app.model2.PlaceFilters
import apptest.DataLayerTest
import data.api.BootstrapRepository
import data.api.PlacesApi
import mapapi.LatLng2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class PlacesTest : DataLayerTest() {

    private val amsterdam = LatLng2(52.37, 4.89)

    @Test
    fun reviewedPlacesAreFoundInARegion() {
        val found = get<PlacesApi>().findReviewedPlaces(amsterdam, 5000, emptySet(), PlaceFilters(emptySet())).blockingGet()

        val cafe = found.single { it.id == "p-01" }
        assertEquals("Canal Corner Cafe", cafe.name)
        assertEquals(1, cafe.category?.id)
        assertFalse(found.any { it.id == "p-15" })
    }

    @Test
    fun theRegionSearchLeavesOutExcludedPlacesAndOtherCategories() {
        get<BootstrapRepository>().loadBootstrap().blockingAwait()
        val places = get<PlacesApi>()
        val category = places.getCategories().blockingGet().single { it.id == 3 }

        val found = places.findReviewedPlaces(amsterdam, 5000, setOf("p-07"), PlaceFilters(setOf(category))).blockingGet()

        // With p-07 excluded and only category 3 allowed, exactly p-08 and p-09 remain.
        assertEquals(setOf("p-08", "p-09"), found.map { it.id }.toSet())
    }
}
