package app.reviews

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.review.create.CreateReviewFragment
import app.ui.binding.FragmentCreateReviewBinding
import app.ui.binding.ReviewItemBinding
import apptest.DataLayerTest
import data.api.ReviewApi2
import nl.selsaren.gohere.ui.home.HomeActivity
import nl.selsaren.gohere.ui.reviews.create.CreateReviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@Config(qualifiers = "w360dp-h2000dp")
class ReviewsTest : DataLayerTest() {

    /** Own profile → a review's menu → "Edit": the form opens with the review's text, and saving changes it. */
    @Test
    fun editChangesTheText() {
        val home = launchAppSignedIn<HomeActivity>()
        val review = get<ReviewApi2>().addReview("p-06", null, 4, "Nice tea").blockingGet()
        chooseFromMenu(home, R.id.edit)

        val form = launch<CreateReviewActivity>(nextStartedActivity())
        val binding = FragmentCreateReviewBinding.bind(waitFor { form.shown<CreateReviewFragment>()?.view })
        waitFor { binding.reviewContentEditText.text.toString().takeIf { it == "Nice tea" } }
        binding.reviewContentEditText.setText("Nice tea and cake")
        binding.addReviewButton.performClick()
        waitFor { form.isFinishing.takeIf { it } }

        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        assertEquals("Nice tea and cake", get<ReviewApi2>().getReview(review.id).blockingGet().text)
    }

    /** Own profile → a review's menu → "Delete" → confirm: the review is gone from the list and the server. */
    @Test
    fun deleteRemovesTheReviewAfterConfirming() {
        val home = launchAppSignedIn<HomeActivity>()
        val review = get<ReviewApi2>().addReview("p-09", null, 2, "Too many stairs").blockingGet()
        val reviews = chooseFromMenu(home, R.id.delete)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { reviews.rows().takeIf { it.isEmpty() } }
        assertTrue(runCatching { get<ReviewApi2>().getReview(review.id).blockingGet() }.isFailure)
    }

    /** Another user's profile lists that user's reviews (not the reviews of a place with the user's id). */
    @Test
    fun anotherUsersProfileListsTheirReviews() {
        val home = launchAppSignedIn<HomeActivity>()
        home.showUserProfile("u-anna")
        val rows = waitFor { home.shown<ReviewsFragment>()?.rows()?.takeIf { it.size >= 3 } }
        assertTrue(
            rows.map { it.placeName.text.toString() }.containsAll(listOf("Canal Corner Cafe", "Market Hall Kitchen", "Tea Garden"))
        )
    }

    /** Own profile → another tab → back: its one review is listed once (the profile's view is made again). */
    @Test
    fun comingBackToTheProfileListsTheReviewOnce() {
        val home = launchAppSignedIn<HomeActivity>()
        get<ReviewApi2>().addReview("p-05", null, 3, "Good beer").blockingGet()
        home.findViewById<View>(R.id.fourthItem).performClick()
        waitFor { home.shown<ReviewsFragment>()?.takeIf { it.rows().size == 1 } }
        home.findViewById<View>(R.id.firstItem).performClick()
        home.findViewById<View>(R.id.fourthItem).performClick()
        waitFor { home.shown<ReviewsFragment>()?.takeIf { it.rows().size == 1 } }
        assertEquals(1, allFragments(home.supportFragmentManager).count { it is ReviewsFragment && it.isVisible })
    }

    /** Own profile shown → another own review is added: the list shows it without a pull to refresh. */
    @Test
    fun aReviewAddedWhileTheProfileIsShownIsListed() {
        val home = launchAppSignedIn<HomeActivity>()
        get<ReviewApi2>().addReview("p-05", null, 3, "Good beer").blockingGet()
        home.findViewById<View>(R.id.fourthItem).performClick()
        val reviews = waitFor { home.shown<ReviewsFragment>()?.takeIf { it.rows().size == 1 } }

        get<ReviewApi2>().addReview("p-06", null, 4, "Nice tea").blockingGet()
        waitFor { reviews.rows().takeIf { it.size == 2 } }
    }

    /** Opens the own profile tab and picks [itemId] from the menu of its only review. */
    private fun chooseFromMenu(home: HomeActivity, itemId: Int): ReviewsFragment {
        home.findViewById<View>(R.id.fourthItem).performClick()
        val reviews = waitFor { home.shown<ReviewsFragment>()?.takeIf { it.rows().size == 1 } }
        reviews.rows().single().options.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(itemId))
        return reviews
    }

    private fun ReviewsFragment.rows(): List<ReviewItemBinding> {
        val list = requireView().findViewById<RecyclerView>(R.id.reviews_recyclerview)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.place_name) != null }.map { ReviewItemBinding.bind(it) }
    }
}
