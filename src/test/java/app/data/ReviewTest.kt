package app.data

import api.errors.NetworkException
import app.repository.OwnProfileRepository
import apptest.DataLayerTest
import data.api.ReviewApi2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ReviewTest : DataLayerTest() {

    @Test
    fun aReviewIsCreatedListedAndDeleted() {
        val userId = signInNewUser()
        val profiles = get<OwnProfileRepository>()
        profiles.refreshOwnProfile().blockingAwait()
        val reviews = get<ReviewApi2>()

        val created = reviews.addReview("p-02", null, 4, "Good coffee").blockingGet()

        assertEquals("p-02", created.place.id)
        assertEquals(listOf("Good coffee"), reviews.getUserReviews(userId).firstPage().map { it.text })
        assertEquals(1, profiles.observeOwnProfile().blockingFirst().toNullable()!!.reviewCount)

        reviews.deleteReview(created.id).blockingAwait()

        assertSame(NetworkException, reviews.getReview(created.id).test().await().errors().single())
        assertEquals(0, profiles.observeOwnProfile().blockingFirst().toNullable()!!.reviewCount)
    }
}
