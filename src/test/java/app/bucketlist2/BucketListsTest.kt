package app.bucketlist2

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.bucketlist.detail.BucketListDetailFragment
import app.bucketlist4.BucketListOverviewFragment
import app.bucketlist5.BucketListSettingsFragment
import app.gohere.kilivilla.R
import app.place.detail.PlaceDetailsFragment
import apptest.DataLayerTest
import bucketlist.ui.SaveToBucketListDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import nl.selsaren.gohere.network.BucketListApi
import nl.selsaren.gohere.ui.common.widgets.GHTabbar
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import syvatra.SyvaTraDialog
import app.bucketlist3.BucketListDialog as ListNameDialog

/** The bucket-list tab of a signed-in Home: lists, their places, and saving a place from its details. */
// Native graphics: the place details' review rows set precomputed text, which the legacy graphics mode rejects.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BucketListsTest : DataLayerTest() {

    @Test
    fun aListIsCreatedAndAPlaceSavedToItFromThePlaceDetails() {
        val home = launchAppSignedIn<HomeActivity>()
        createList(home, "Weekend")

        val placeName = savePlaceFromFeed(home, toggle = listOf("Weekend"))

        openTab(home, 2)
        val overview = waitFor { home.shown<BucketListOverviewFragment>() }
        val row = waitFor { rowWithText(overview.requireView().findViewById(R.id.recycler), "Weekend") }
        assertEquals("1 place", row.findViewById<TextView>(R.id.place_count).text.toString())
        row.performClick()
        val detail = waitFor { home.shown<BucketListDetailFragment>() }
        waitFor { rowWithText(detail.requireView().findViewById(R.id.content_recycler), placeName) }
    }

    @Test
    fun aListIsRenamedFromItsSettings() {
        val home = launchAppSignedIn<HomeActivity>()
        createList(home, "Weekend")
        val detail = openList(home, "Weekend")

        val settings = openSettings(home, detail)
        settings.requireView().findViewById<View>(R.id.edit_list_name).performClick()
        val dialog = waitFor { home.shown<ListNameDialog>() }
        val name = dialog.requireView().findViewById<EditText>(R.id.list_name)
        waitFor { name.takeIf { it.text.toString() == "Weekend" } }
        name.setText("Sunday")
        dialog.requireView().findViewById<View>(R.id.proceed).performClick()

        waitFor { settings.requireView().findViewById<TextView>(R.id.list_name).takeIf { it.text.toString() == "Sunday" } }
        waitFor { detail.requireView().findViewById<Toolbar>(R.id.toolbar).takeIf { it.title == "Sunday" } }
        assertEquals(listOf("Sunday"), get<BucketListApi>().getBucketLists().blockingGet().map { it.name })
    }

    @Test
    fun aPlaceIsRemovedFromAListAfterConfirming() {
        val home = launchAppSignedIn<HomeActivity>()
        createList(home, "Weekend")
        val placeName = savePlaceFromFeed(home, toggle = listOf("Weekend"))
        val detail = openList(home, "Weekend")
        val places = detail.requireView().findViewById<RecyclerView>(R.id.content_recycler)

        waitFor { rowWithText(places, placeName) }.findViewById<View>(R.id.place_bookmark).performClick()
        confirm()

        val empty = detail.requireView().findViewById<View>(R.id.no_results)
        waitFor { empty.takeIf { it.isShown && places.childCount == 0 } }
        assertEquals(app.getString(R.string.explore), empty.findViewById<TextView>(R.id.noResultsButtonPrimary).text.toString())
        assertEquals(emptyList<String>(), get<BucketListApi>().getBucketLists().blockingGet().single().items.map { it.id })
    }

    @Test
    fun aListIsDeletedFromItsSettingsAfterConfirming() {
        val home = launchAppSignedIn<HomeActivity>()
        createList(home, "Weekend")
        val detail = openList(home, "Weekend")

        openSettings(home, detail).requireView().findViewById<View>(R.id.delete_bucket_list).performClick()
        confirm()

        val overview = waitFor { home.shown<BucketListOverviewFragment>() }
        val lists = overview.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor { lists.takeIf { it.childCount == 0 && home.shown<BucketListDetailFragment>() == null } }
        assertEquals(emptyList<Any>(), get<BucketListApi>().getBucketLists().blockingGet())
    }

    @Test
    fun untickingOneOfTwoListsSendsOnlyThatRemoval() {
        val home = launchAppSignedIn<HomeActivity>()
        createList(home, "Weekend")
        createList(home, "Holiday")
        val ids = get<BucketListApi>().getBucketLists().blockingGet().associate { it.name to it.id }
        val before = backend.receivedRequests().size

        savePlaceFromFeed(home, toggle = listOf("Weekend", "Holiday"))
        savePlaceFromFeed(home, toggle = listOf("Weekend"))

        val sent = backend.receivedRequests().drop(before).filter { it.startsWith("POST /bucket-lists/action-requests/") }
            .map { JsonParser.parseString(it.substringAfter("/ ")).asJsonObject }
        assertEquals(2, sent.size)
        assertEquals("add" to setOf(ids["Weekend"], ids["Holiday"]), sent[0].actionAndLists())
        assertEquals("delete" to setOf(ids["Weekend"]), sent[1].actionAndLists())
    }

    @Test
    fun aBlankListNameCannotBeSaved() {
        val home = launchAppSignedIn<HomeActivity>()
        openTab(home, 2)
        waitFor { home.shown<BucketListOverviewFragment>() }.requireView().findViewById<View>(R.id.add_list).performClick()
        val dialog = waitFor { home.shown<ListNameDialog>() }
        val proceed = dialog.requireView().findViewById<View>(R.id.proceed)

        dialog.requireView().findViewById<EditText>(R.id.list_name).setText("Weekend")
        waitFor { proceed.takeIf { it.isEnabled } }
        dialog.requireView().findViewById<EditText>(R.id.list_name).setText("   ")
        waitFor { proceed.takeIf { !it.isEnabled } }
    }

    @Test
    fun aSharedListOpensInTheDialogAndSavingCopiesIt() {
        val owner = backend.userIdByEmail(newUser("Bob"))
        val shared = backend.seedBucketList(owner, "Canal walk", listOf("p-01", "p-02"))
        val home = launchAppSignedIn<HomeActivity>()

        HomeActivity.startWithBucketList(home, shared)
        val linked = launch<HomeActivity>(nextStartedActivity())
        val dialog = waitFor { linked.shown<SyvaTraDialog>() }
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor { rowWithText(rows, app.getString(R.string.share_list_title, "Bob Lee")) }
        waitFor { rowWithText(rows, "Canal Corner Cafe") }
        dialog.requireView().findViewById<View>(R.id.action_save_open).performClick()

        val copy = waitFor { linked.shown<BucketListDetailFragment>() }
        waitFor { rowWithText(copy.requireView().findViewById(R.id.content_recycler), "Canal Corner Cafe") }
        val own = get<BucketListApi>().getBucketLists().blockingGet().single()
        assertEquals("Canal walk" to listOf("p-01", "p-02"), own.name to own.items.map { it.id })
        assertTrue(own.id != shared)
    }

    // ---------------------------------------------------------------- driving the screens

    private fun openTab(home: HomeActivity, index: Int) {
        home.findViewById<GHTabbar>(R.id.tabbar).getChildAt(index).performClick()
    }

    /** Opens the list named [name] from the overview of the bucket-list tab. */
    private fun openList(home: HomeActivity, name: String): BucketListDetailFragment {
        openTab(home, 2)
        val overview = waitFor { home.shown<BucketListOverviewFragment>() }
        waitFor { rowWithText(overview.requireView().findViewById(R.id.recycler), name) }.performClick()
        return waitFor { home.shown<BucketListDetailFragment>() }
    }

    private fun openSettings(home: HomeActivity, detail: BucketListDetailFragment): BucketListSettingsFragment {
        detail.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.settings, 0)
        return waitFor { home.shown<BucketListSettingsFragment>() }
    }

    /** Answers the confirmation the screen shows last with its positive button. */
    private fun confirm() {
        val alert = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun JsonObject.actionAndLists(): Pair<String, Set<String?>> =
        get("action").asString to getAsJsonArray(entrySet().first { it.value.isJsonArray }.key).map { it.asString }.toSet()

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

    /** Opens the first review of the feed, bookmarks its place and toggles [toggle] in the save dialog; returns the place name. */
    private fun savePlaceFromFeed(home: HomeActivity, toggle: List<String>): String {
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
        for (name in toggle) waitFor { rowWithText(lists, name) }.performClick()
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
