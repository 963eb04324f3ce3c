package app.bucketlist2

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.bucketlist.detail.BucketListDetailFragment
import app.bucketlist4.BucketListOverviewFragment
import app.gohere.kilivilla.R
import app.place.detail.PlaceDetailsFragment
import apptest.DataLayerTest
import bucketlist.ui.SaveToBucketListDialog
import nl.selsaren.gohere.ui.common.widgets.GHTabbar
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import app.bucketlist3.BucketListDialog as ListNameDialog

// Native graphics: the place details' review rows set precomputed text, which the legacy graphics mode rejects.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
/** The bucket-list tab of a signed-in Home: lists, their places, and saving a place from its details. */
class BucketListsTest : DataLayerTest() {

    @Test
    fun aListIsCreatedAndAPlaceSavedToItFromThePlaceDetails() {
        val home = launchAppSignedIn<HomeActivity>()
        createList(home, "Weekend")

        val placeName = savePlaceFromFeed(home, tick = listOf("Weekend"))

        openTab(home, 2)
        val overview = waitFor { home.shown<BucketListOverviewFragment>() }
        val row = waitFor { rowWithText(overview.requireView().findViewById(R.id.recycler), "Weekend") }
        assertEquals("1 place", row.findViewById<TextView>(R.id.place_count).text.toString())
        row.performClick()
        val detail = waitFor { home.shown<BucketListDetailFragment>() }
        waitFor { rowWithText(detail.requireView().findViewById(R.id.content_recycler), placeName) }
    }

    // ---------------------------------------------------------------- driving the screens

    private fun openTab(home: HomeActivity, index: Int) {
        home.findViewById<GHTabbar>(R.id.tabbar).getChildAt(index).performClick()
    }

    /** Creates a list from the overview's add button and waits until the overview shows it. */
    private fun createList(home: HomeActivity, name: String) {
        openTab(home, 2)
        val overview = waitFor { home.shown<BucketListOverviewFragment>() }
        overview.requireView().findViewById<View>(R.id.add_list).performClick()
        val dialog = waitFor { home.shown<ListNameDialog>() }
        dialog.requireView().findViewById<EditText>(R.id.list_name).setText(name)
        dialog.requireView().findViewById<View>(R.id.proceed).performClick()
        waitFor { rowWithText(overview.requireView().findViewById(R.id.recycler), name) }
    }

    /** Opens the first review of the feed, bookmarks its place and ticks [tick] in the save dialog; returns the place name. */
    private fun savePlaceFromFeed(home: HomeActivity, tick: List<String>): String {
        openTab(home, 0)
        val feed = waitFor { home.findViewById<RecyclerView>(R.id.feed_recycler_view)?.takeIf { it.isShown } }
        waitFor { row(feed) { it.findViewById<View>(R.id.place_bookmark) != null } }.performClick()
        val details = waitFor { home.shown<PlaceDetailsFragment>() }
        val detailRow = waitFor {
            details.requireView().findViewById<RecyclerView>(R.id.item_list)?.let { rows(it).firstOrNull() }
        }
        val placeName = detailRow.findViewById<TextView>(R.id.place_name).text.toString()
        detailRow.findViewById<View>(R.id.place_bookmark).performClick()
        val dialog = waitFor { home.shown<SaveToBucketListDialog>() }
        val lists = waitFor { dialog.view?.findViewById<RecyclerView>(R.id.recycler) }
        for (name in tick) waitFor { rowWithText(lists, name) }.performClick()
        dialog.requireView().findViewById<View>(R.id.save).performClick()
        waitFor { dialog.takeIf { it.isRemoving || !it.isAdded } }
        return placeName
    }

    /** The rows [recycler] shows now. */
    private fun rows(recycler: RecyclerView): List<View> = (0 until recycler.childCount).map { recycler.getChildAt(it) }

    /** The first row of [recycler] that [matches]; if none is shown, scrolls on by half a screen (for the next try). */
    private fun row(recycler: RecyclerView, matches: (View) -> Boolean): View? =
        rows(recycler).firstOrNull(matches) ?: null.also { recycler.scrollBy(0, recycler.height / 2) }

    /** The row of [recycler] that shows [text] in any of its text views. */
    private fun rowWithText(recycler: RecyclerView, text: String): View? = row(recycler) { texts(it).contains(text) }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
