/*
 * Checks the feed as allPages collects it page by page. The user's own reviews are mixed with
 * other review items and tweets. For getFeed(false) a Loading placeholder sits right after the
 * first item, while getFeed(true) has none.
 */
package app.data

import apptest.DataLayerTest
import data.api.BootstrapRepository
import data.api.LocationApi
import data.api.ReviewApi2
import feed.item.FeedItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test

class FeedTest : DataLayerTest() {

    @Test
    fun theFeedIsPagedWithAPlaceholderAfterItsFirstItem() {
        signInNewUser()
        get<BootstrapRepository>().loadBootstrap().blockingAwait()
        val reviews = get<ReviewApi2>()
        repeat(12) { reviews.addReview("p-02", null, 5, "Visit $it").blockingGet() }

        val feed = get<LocationApi>().getFeed(false).allPages()

        assertSame(FeedItem.Loading, feed[1])
        val reviewItems = feed.filterIsInstance<FeedItem.Review>()
        assertEquals((0..11).map { "Visit $it" }.toSet(), reviewItems.filterNot { it.isMothershipItem }.map { it.item.text }.toSet())
        assertEquals(5, reviewItems.count { it.isMothershipItem })
        assertEquals(2, feed.filterIsInstance<FeedItem.Tweet>().size)
        // 23 items in all: the 12 reviews added here, 5 mothership reviews, the one Loading
        // placeholder and 5 more, of which 2 are tweets.
        assertEquals(12 + 5 + 5 + 1, feed.size)
        assertFalse(FeedItem.Loading in get<LocationApi>().getFeed(true).allPages())
    }
}
