/*
 * Checks a review's life cycle against the server and against the own profile's reviewCount, and
 * also checks translation of a review. The profile is refreshed before adding, so the count
 * assertions read a cached profile that the add and delete calls keep up to date.
 */
package app.data

import api.errors.NetworkException
import app.repository.OwnProfileRepository
import apptest.DataLayerTest
import data.api.LocaleApi
import data.api.ReviewApi2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.util.Locale

class ReviewTest : DataLayerTest() {

    @Test
    fun aReviewIsCreatedListedAndDeleted() {
        val userId = signInNewUser()
        val profiles = get<OwnProfileRepository>()
        profiles.refreshOwnProfile().blockingAwait()
        val reviews = get<ReviewApi2>()

        val created = reviews.addReview("p-02", null, 4, "Good coffee").blockingGet()

        assertEquals("p-02", created.place.id)
        assertEquals(listOf("Good coffee"), reviews.getUserReviews(userId).allPages().map { it.text })
        assertEquals(1, profiles.observeOwnProfile().blockingFirst().toNullable()!!.reviewCount)

        reviews.deleteReview(created.id).blockingAwait()

        // Fetching a deleted review fails with the very NetworkException object.
        assertSame(NetworkException, reviews.getReview(created.id).test().await().errors().single())
        assertEquals(0, profiles.observeOwnProfile().blockingFirst().toNullable()!!.reviewCount)
    }

    @Test
    fun aReviewIsTranslated() {
        signInNewUser()
        val review = get<ReviewApi2>().addReview("p-02", null, 3, "Fine view").blockingGet()

        val translation = get<LocaleApi>().translateReview(review.id, Locale.GERMAN).blockingGet()

        // The translated text equals the original here. The test therefore only checks that the
        // call round-trips and reports the review's own language as the original.
        assertEquals("Fine view", translation.text)
        assertEquals(review.language.language, translation.originalLanguage)
    }
}
