/*
 * Drives the nearby tab end to end. Each test opens it through openNearby and usually waits until
 * the map carries a marker for every id in SEED_IN_VIEW. It then exercises the map/list toggle,
 * marker taps, the filter dialog, search, switching tabs or the my-location button. mapOf pulls
 * the GoogleMap out of the attached SupportMapFragment, and waitForMarkers, openFilters, filterRow
 * and rows poll until their views exist. Markers are matched by place id in their title, such as
 * p-08, while rows and cards are matched by the displayed name. Other tests may review more
 * places, so checks use containment rather than exact sets.
 */
package nearby

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.gohere.kilivilla.R
import app.map.NearbyMapFragment
import apptest.DataLayerTest
import data.api.ReviewApi2
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import filter.FilterDialog
import nearby2.NearbyListFragment
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import placesearch.PlaceSearchFragment
import java.util.Locale

/**
 * The nearby tab on the stand-in backend, with the device at the stand-in's location (the Dam in Amsterdam). Its start region is the bootstrap's
 * region; the seed's reviewed places there are [SEED_IN_VIEW] (other tests may review more places).
 */
// A phone-sized screen: a marker tap centres the map below the place by the card's height, scaled to the screen width.
@Config(qualifiers = "w360dp-h640dp-xhdpi")
// The place rows set their review text as PrecomputedText, whose parameters don't match in Robolectric's legacy graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NearbyTabTest : DataLayerTest() {

    /**
     * The markers are awaited first so the region's places are loaded before the page is toggled
     * to the list.
     */
    @Test
    fun theListPageShowsTheRegionsPlacesWithDistanceAndOpenStatus() {
        val home = openNearby()
        waitForMarkers(mapOf(home))
        home.findViewById<View>(R.id.nearby_maplist_toggle).performClick()

        val list = waitFor { home.shown<NearbyListFragment>()?.view?.findViewById<RecyclerView>(R.id.nearbyListRecyclerView) }
        // The count may exceed the seed size when other tests reviewed more places in the region,
        // hence at least rather than equal.
        waitFor { list.adapter!!.itemCount.takeIf { it >= SEED_IN_VIEW.size } }
        // name to (status, caption) of each row, scrolled into view one by one
        val rows = (0 until list.adapter!!.itemCount).associate { position ->
            list.scrollToPosition(position)
            // The RecyclerView only binds holders for rows on screen, so each position is scrolled
            // to and polled until its holder exists before its texts are read.
            val row = waitFor { list.findViewHolderForAdapterPosition(position) }.itemView
            row.findViewById<TextView>(R.id.place_name).text.toString() to
                (row.findViewById<TextView>(R.id.caption_bold).text.toString() to row.findViewById<TextView>(R.id.caption).text.toString())
        }
        assertTrue(rows.keys.containsAll(listOf("Canal Corner Cafe", "Museum of Light", "Vondel Green", "Hotel Gracht")))
        // Every caption must end in a distance: digits, an optional single decimal, a space and a
        // unit, such as "850 m" or "1.2 km"; any text may come before it.
        rows.values.forEach { (_, caption) -> assertTrue(caption, caption.matches(Regex(".*\\d+(\\.\\d)? (km|m|mi)"))) }
        // Vondel Green is always open: "Open", and only the distance in the caption
        val (status, caption) = rows.getValue("Vondel Green")
        assertEquals(home.getString(R.string.open), status)
        // Here the whole caption must be the distance alone, and this pattern admits only km or
        // mi, so a distance shown in metres would not match.
        assertTrue(caption, caption.matches(Regex("\\d+(\\.\\d)? (km|mi)")))
    }

    @Test
    fun theMapPageAddsAMarkerPerPlaceAndACardOnMarkerTap() {
        val home = openNearby()
        val map = mapOf(home)
        val markers = waitForMarkers(map)
        // The title set has the same size as the marker list, so no place has two markers.
        assertEquals(markers.size, markers.map { it.title }.toSet().size)

        // single fails if p-08 is missing or present twice; the latitude check ties the marker to
        // the seed coordinates within 1e-9 degrees.
        val park = markers.single { it.title == "p-08" }
        assertEquals(52.358, park.position.latitude, 1e-9)
        map.performMarkerClick(park)
        // The card container is polled until it holds a child, meaning the tapped place's card has
        // been inflated into it.
        val card = waitFor { home.findViewById<ViewGroup>(R.id.place_card).takeIf { it.childCount > 0 } }
        assertEquals("Vondel Green", card.findViewById<TextView>(R.id.place_name).text.toString())
    }

    @Test
    fun applyingACategoryFilterReloadsOnlyThoseCategories() {
        val home = openNearby()
        val map = mapOf(home)
        waitForMarkers(map)
        // a hotel in the region gets its first review meanwhile: only a reload can bring it
        get<ReviewApi2>().addReview("p-12", null, 4, "Quiet rooms").blockingGet()

        val filters = openFilters(home)
        filterRow(filters, "stay").performClick()
        filters.requireView().findViewById<View>(R.id.submit_button).performClick()

        // Waiting for p-12 proves a fresh load happened after submit; then p-10 must still be
        // there and every title must belong to STAY_PLACES.
        val stays = waitFor { map.markers.map { it.title }.toSet().takeIf { "p-12" in it } }
        assertTrue(stays.contains("p-10") && stays.all { it in STAY_PLACES })
        // A chosen category leaves the filter marked as active on the tab.
        assertTrue(home.findViewById<View>(R.id.filter_active_indicator).visibility == View.VISIBLE)
    }

    /** "Select all" empties the choice; applying nothing chosen shows every category again and no active filter. */
    @Test
    fun theFilterWithNothingChosenCountsAsAll() {
        val home = openNearby()
        val map = mapOf(home)
        waitForMarkers(map)

        val filters = openFilters(home)
        filterRow(filters, "drink").performClick()
        // Select all is polled until enabled, which it is once "drink" has been chosen; pressing
        // it clears the choice again.
        waitFor { filters.requireView().findViewById<View>(R.id.select_all_button).takeIf { it.isEnabled } }.performClick()
        filters.requireView().findViewById<View>(R.id.submit_button).performClick()

        // With nothing chosen, every seed marker must come back.
        waitFor { map.markers.map { it.title }.takeIf { it.containsAll(SEED_IN_VIEW) } }
        assertFalse(home.findViewById<View>(R.id.filter_active_indicator).visibility == View.VISIBLE)
    }

    @Test
    fun aSearchForASeedPlaceListsItAndPickingItShowsIt() {
        val home = openNearby()
        waitForMarkers(mapOf(home))

        // Tapping the tab's input opens the search, and setting the text on the suggestions field
        // starts the query.
        home.findViewById<View>(R.id.nearby_card_input).performClick()
        home.findViewById<EditText>(R.id.search_suggestions_edit_text).setText("Pancake Attic")
        val results = waitFor { home.shown<PlaceSearchFragment>()?.view?.findViewById<RecyclerView>(R.id.place_search_list) }
        // rows only sees laid-out rows by their shown name, so this waits both for the results to
        // load and for the list to be laid out.
        val result = waitFor { rows(results)["Pancake Attic"] }
        result.performClick()

        val card = waitFor { home.findViewById<ViewGroup>(R.id.place_card).takeIf { it.childCount > 0 } }
        assertEquals("Pancake Attic", card.findViewById<TextView>(R.id.place_name).text.toString())
        // Picking a result closes the search and shows the place's card instead.
        assertTrue(home.shown<PlaceSearchFragment>() == null)
    }

    /** Another tab and back: the nearby tab starts its pages over, so there is one map page, not a second beside it. */
    @Test
    fun comingBackToTheTabShowsOneMapPage() {
        val home = openNearby()
        // firstItem moves away from the nearby tab, and secondItem, the item openNearby uses,
        // comes back to it.
        home.findViewById<View>(R.id.firstItem).performClick()
        home.findViewById<View>(R.id.secondItem).performClick()
        waitFor { home.shown<NearbyMapFragment>() }
        // Exactly one NearbyMapFragment must be attached after the round trip.
        assertEquals(1, allFragments(home.supportFragmentManager).count { it is NearbyMapFragment })
    }

    /** "My location" brings the promoted places near it (the device's geocoder names the town) as pages under the map. */
    @Test
    fun promotedPlacesNearbyShowAsPagesUnderTheMap() {
        // The shadow geocoder answers any location lookup with this single address, whose locality
        // names the town used for the promoted places.
        shadowOf(get<Geocoder>()).setFromLocation(listOf(Address(Locale.US).apply { locality = "Amsterdam" }))
        val home = openNearby()
        home.findViewById<View>(R.id.nearby_map_my_location).performClick()
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child, which is where
        // rows reads the page names.
        val pages = home.findViewById<ViewPager2>(R.id.viewpager).getChildAt(0) as RecyclerView
        val names = waitFor { rows(pages).keys.takeIf { it.isNotEmpty() } }
        // At least one page must appear, and only these promoted places may be among them.
        assertTrue(names.all { it in listOf("Harbour Brewery", "Museum of Light", "Hotel Gracht") })
    }

    /** Signed in, location allowed before, on the nearby tab. */
    private fun openNearby(): HomeActivity {
        // Granting both location permissions before launch starts the tab with location already
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val home = launchAppSignedIn<HomeActivity>()
        home.findViewById<View>(R.id.secondItem).performClick()
        waitFor { home.shown<NearbyMapFragment>() }
        return home
    }

    private fun mapOf(home: HomeActivity): GoogleMap {
        // Waits until a SupportMapFragment is attached somewhere under the activity's fragment
        // manager.
        val fragment = waitFor { allFragments(home.supportFragmentManager).filterIsInstance<SupportMapFragment>().firstOrNull() }
        var map: GoogleMap? = null
        // getMapAsync hands the map to a callback, so map stays null until it runs, and the wait
        // below polls until it is set.
        fragment.getMapAsync { map = it }
        return waitFor { map }
    }

    /**
     * Returns all markers once every seed id is among their titles; the list may hold more places
     * than the seed.
     */
    private fun waitForMarkers(map: GoogleMap): List<Marker> =
        waitFor { map.markers.takeIf { markers -> markers.map { it.title }.containsAll(SEED_IN_VIEW) } }

    private fun openFilters(home: HomeActivity): FilterDialog {
        home.findViewById<View>(R.id.filter_button).performClick()
        // Waits until the dialog exists and has created its view, because callers call requireView
        // on it straight away.
        return waitFor { allFragments(home.supportFragmentManager).filterIsInstance<FilterDialog>().firstOrNull()?.takeIf { it.view != null } }
    }

    private fun filterRow(filters: FilterDialog, category: String): View {
        val list = filters.requireView().findViewById<RecyclerView>(R.id.filter_list)
        // Matches the first row whose lowercased text contains the given category, so "stay" finds
        // a row reading "Places to stay"; the category must be passed in lowercase.
        return waitFor { rows(list).entries.firstOrNull { it.key.lowercase().contains(category) }?.value }
    }

    /** The list's laid-out rows by the text of their R.id.place_name (or R.id.name) view. */
    private fun rows(list: RecyclerView): Map<String, View> =
        (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row ->
            (row.findViewById<TextView?>(R.id.place_name) ?: row.findViewById<TextView?>(R.id.name))?.let { it.text.toString() to row }
        }.toMap()

    /**
     * SEED_IN_VIEW holds the place ids used as marker titles. STAY_PLACES holds the ids allowed
     * after the stay filter, including p-12, which gains its first review during the filter test.
     */
    private companion object {
        /** Seed places with reviews in the start region. */
        val SEED_IN_VIEW = listOf("p-01", "p-03", "p-04", "p-05", "p-06", "p-07", "p-08", "p-09", "p-10")
        val STAY_PLACES = setOf("p-10", "p-11", "p-12")
    }
}
