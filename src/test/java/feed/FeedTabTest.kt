/*
 * Checks, under Robolectric, the feed tab against the backend's seeded feed. It covers row kinds
 * and order for a signed-out visitor, the second page with its failure and retry, pull-to-refresh,
 * a failed first load and its retry panel, the place and bookmark actions of a review row, and the
 * cut of a long Instagram caption. launchWithOwnReviews adds a signed-in user's reviews so the
 * feed runs past its first page of 20 rows.
 */
package feed

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.tweet.AdvertorialViewHolder
import app.feed.tweet.FacebookViewHolder
import app.feed.tweet.InstagramViewHolder
import app.feed.tweet.LoginViewHolder
import app.feed.tweet.ReviewViewHolder
import app.feed.tweet.TweetViewHolder
import app.gohere.kilivilla.R
import app.loadstate.LoadStateViewHolder
import app.place.detail.PlaceDetailsFragment
import apptest.DataLayerTest
import data.api.ReviewApi2
import data.api.UserRepository
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The feed tab: the stand-in's feed items as rows, paging, refresh, retry and the row actions. */
class FeedTabTest : DataLayerTest() {

    /** The stand-in's seed feed, newest first, for a visitor: the login row goes after the first item. */
    @Test
    fun showsEveryKindOfItemInOrder() {
        val feed = feedOf(launchLoggedOut())

        // Eleven rows: the ten seed items plus the login row, which a signed-out visitor gets in
        // second place.
        val kinds = (0 until 11).map { row(feed, it).javaClass }

        assertEquals(
            listOf(
                TweetViewHolder::class.java, LoginViewHolder::class.java, ReviewViewHolder::class.java,
                FacebookViewHolder::class.java, ReviewViewHolder::class.java, InstagramViewHolder::class.java,
                AdvertorialViewHolder::class.java, ReviewViewHolder::class.java, ReviewViewHolder::class.java,
                TweetViewHolder::class.java, ReviewViewHolder::class.java
            ),
            kinds
        )
        // Row 2, the first review, belongs to Museum of Light; the tapping test relies on this row
        // being place p-07.
        assertEquals("Museum of Light", row(feed, 2).itemView.findViewById<TextView>(R.id.place_name).text.toString())
    }

    /** 12 own reviews and the 10 seed items make 22: the last two come with the second page, at the list's end. */
    @Test
    fun theSecondPageLoadsOnScroll() {
        val feed = feedOf(launchWithOwnReviews(12))

        // The first page holds 20 rows, so reaching row 19 brings the list to its end, where the
        // second page is fetched.
        row(feed, 19)
        waitFor { feed.adapter!!.itemCount.takeIf { it >= 22 } }

        assertEquals(22, feed.adapter!!.itemCount)
        // Newest first, so row 21, the last, is the oldest item and comes only with the second
        // page.
        assertEquals("Vondel Green", row(feed, 21).itemView.findViewById<TextView>(R.id.place_name).text.toString())
    }

    @Test
    fun refreshShowsANewReviewOnTop() {
        val feed = feedOf(launchAppSignedIn<HomeActivity>())
        assertEquals(TweetViewHolder::class.java, row(feed, 0).javaClass)
        get<ReviewApi2>().addReview("p-02", null, 4, "Fresh bread").blockingGet()

        // Pull-to-refresh is a drag gesture; its outcome is the layout's refresh listener, called here.
        val swipe = feed.parent as SwipeRefreshLayout
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

        // After refresh the new review takes the place of the seed tweet at the top, so this waits
        // until row 0 is a review.
        val top = waitFor { row(feed, 0).takeIf { it is ReviewViewHolder } }
        assertEquals("Fresh bread", top.itemView.findViewById<TextView>(R.id.review_content).text.toString())
    }

    @Test
    fun aFailedPageShowsTheRetryRowAndRetryLoadsIt() {
        // The escaped ? limits the pattern to page requests that carry page_token, so the first
        // page loads and only the next page's request fails.
        backend.failRequests("GET /feed/\\?page_token=", 1)
        val feed = feedOf(launchWithOwnReviews(12))

        val footer = waitFor {
            (row(feed, feed.adapter!!.itemCount - 1) as? LoadStateViewHolder)
                ?.itemView?.findViewById<View>(R.id.retry_button)?.takeIf { it.visibility == View.VISIBLE }
        }
        // The retry footer sits right after the first page's 20 rows.
        assertEquals(20, feed.adapter!!.itemCount - 1)
        footer.performClick()

        // Retrying fetches the missing page, which brings the count to 22.
        waitFor { feed.adapter!!.itemCount.takeIf { it == 22 } }
    }

    /** A failed first load shows the error panel; its retry loads the feed, and the panel goes. */
    @Test
    fun aFailedFirstLoadRetriesIntoTheList() {
        // Fails the first feed request, so the list gets no first page and the no-results panel
        // shows.
        backend.failRequests("GET /feed/", 1)
        val home = launchLoggedOut()
        val panel = waitFor { home.shown<FeedFragment>()?.view?.findViewById<View>(R.id.no_results)?.takeIf { it.isShown } }

        panel.findViewById<View>(R.id.noResultsButton).performClick()

        feedOf(home)
        waitFor { panel.takeIf { it.visibility == View.GONE } }
    }

    @Test
    fun tappingAReviewOpensItsPlace() {
        val home = launchLoggedOut()
        row(feedOf(home), 2).itemView.performClick()

        val details = waitFor { home.shown<PlaceDetailsFragment>() }
        // The place travels as a Parcelable in the fragment's arguments under "key_extra_item".
        assertEquals("p-07", (details.requireArguments().getParcelable<app.model2.Place>("key_extra_item"))!!.id)
    }

    @Test
    fun bookmarkWhenLoggedOutOpensSignIn() {
        val home = launchLoggedOut()
        row(feedOf(home), 2).itemView.findViewById<View>(R.id.place_bookmark).performClick()

        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertEquals(AuthenticationActivity::class.java.name, nextStartedActivity().component?.className)
    }

    /** A long caption bound to the shown Instagram row is cut at its third line, ending in "See more". */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLongCaptionIsCutWithSeeMore() {
        // Row 5 is the Instagram row in the seed order checked above.
        val content = row(feedOf(launchLoggedOut()), 5).itemView.findViewById<TextView>(R.id.content)

        // Twelve copies of a 64-character sentence make 768 characters, far more than three lines
        // at this width.
        content.text = "Morning market run, fresh stroopwafels and tulips by the water. ".repeat(12)
        waitFor { content.text.toString().takeIf { it.endsWith("…" + app.getString(R.string.see_more)) } }
    }

    private fun launchWithOwnReviews(count: Int): HomeActivity {
        get<UserRepository>().createUser(true).blockingAwait()
        signInNewUser()
        val reviews = get<ReviewApi2>()
        repeat(count) { reviews.addReview("p-02", null, 5, "Visit $it").blockingGet() }
        // All own reviews exist before the app launches, so the first load already sees all 22
        // items.
        return launchApp()
    }
}
