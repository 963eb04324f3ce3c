/*
 * Drives the place detail screen in Robolectric. A place is opened from HomeActivity or, when
 * signed out, from the feed. The tests check the header row, the review rows, switching a review's
 * translation on and off, and the photo gallery. The screen is one RecyclerView holding a
 * PlaceDetailViewHolder for the place and ReviewViewHolders for the reviews. The private
 * extensions search only the attached child views, which is why the tall screen set on the class
 * matters. Rows are rebound as data arrives, so every lookup is repeated inside waitFor rather
 * than held.
 */
package app.place.detail

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.gohere.kilivilla.R
import app.reviews.place.ReviewViewHolder
import app.ui.binding.PlaceDetailItemBinding
import app.ui.binding.ReviewItemBinding2
import apptest.DataLayerTest
import data.api.PlacesApi
import data.api.ReviewApi2
import nl.selsaren.gohere.ui.common.gallery.ImageGalleryActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import placedetail.PlaceDetailViewHolder
import java.io.File

// A tall screen lays out the place and its reviews at once; native graphics measure the reviews' precomputed text.
@Config(qualifiers = "w360dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlaceDetailsTest : DataLayerTest() {

    /** Home opens a place: its name, address and the reviews the stand-in holds for it. */
    @Test
    fun placeDetailsShowThePlaceWithItsReviews() {
        val home = launchAppSignedIn<HomeActivity>()
        val details = openPlace(home, "p-01")

        val place = PlaceDetailItemBinding.bind(details.detailsHolder().itemView)
        assertEquals("Canal Corner Cafe", place.placeName.text.toString())
        assertEquals("Prinsengracht 101", place.placeAddress.text.toString())
        // At least two review rows must be laid out; containsAll is used because this test does
        // not fix the order of reviews.
        val texts = waitFor { details.reviewRows().takeIf { it.size >= 2 } }.map { it.reviewContentText.text.toString() }
        assertTrue(texts.containsAll(listOf("The best apple pie on this canal.", "Lekkere koffie en een mooi terras.")))
    }

    /** Signed out: a feed review opens its place with the place's reviews, and the bookmark asks to sign in. */
    @Test
    fun signedOutAFeedReviewOpensItsPlaceWithItsReviews() {
        val home = launchLoggedOut()
        // Row 2 of the signed-out feed is expected to open Museum of Light, which the assertion
        // below confirms.
        row(feedOf(home), 2).itemView.performClick()

        // The fragment is shown before its list is bound, so the wait also requires the header row
        // to exist.
        val details = waitFor { home.shown<PlaceDetailsFragment>()?.takeIf { it.detailsHolderOrNull() != null } }
        assertEquals("Museum of Light", PlaceDetailItemBinding.bind(details.detailsHolder().itemView).placeName.text.toString())
        waitFor { details.reviewRows().takeIf { it.isNotEmpty() } }
        details.detailsHolder().itemView.findViewById<View>(R.id.place_bookmark).performClick()
        // Signed out, the bookmark shows a dialog instead of saving; the appearance of any
        // AlertDialog is the check.
        waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
    }

    /** A review in another language than the device's: "Translate" shows the stand-in's translation in its place, and back. */
    @Test
    fun translateSwapsTheText() {
        val home = launchAppSignedIn<HomeActivity>()
        val details = openPlace(home, "p-01")
        val dutch = "Lekkere koffie en een mooi terras."
        // A lambda, not a value: the row is looked up afresh each time, because a click rebinds
        // rows and a held binding may then belong to another item.
        val row = { waitFor { details.reviewRows().firstOrNull { it.reviewContentText.text.toString() == dutch } } }
        // The Dutch review is in another language than the device, so it offers translation.
        assertEquals(View.VISIBLE, row().toggleTranslationButton.visibility)

        row().toggleTranslationButton.performClick()
        // After the first tap the translated text replaces the original, and the button switches
        // to the show-original label.
        waitFor { row().takeIf { it.reviewContentTranslatedText.visibility == View.VISIBLE } }
        assertEquals(View.GONE, row().reviewContentText.visibility)
        assertEquals(dutch, row().reviewContentTranslatedText.text.toString()) // the stand-in translates to the same text
        assertEquals(app.getString(R.string.show_original), row().toggleTranslationButton.text.toString())

        row().toggleTranslationButton.performClick()
        // A second tap restores the original text and the translate label.
        waitFor { row().takeIf { it.reviewContentText.visibility == View.VISIBLE } }
        assertEquals(View.GONE, row().reviewContentTranslatedText.visibility)
        assertEquals(app.getString(R.string.translate), row().toggleTranslationButton.text.toString())
    }

    /** Tapping a review's second photo opens the full-screen gallery on that photo: "2 / 2". */
    @Test
    fun galleryOpensOnTheTappedPhoto() {
        val home = launchAppSignedIn<HomeActivity>()
        val reviews = get<ReviewApi2>()
        // Two small generated PNGs are uploaded first. The returned ids are attached to the
        // review, and mapNotNull drops any image that came back without an id.
        val photos = reviews.uploadImages(listOf(photoUri("a", Color.RED), photoUri("b", Color.BLUE))).blockingGet()
        reviews.addReview("p-08", photos.mapNotNull { it.id }.toSet(), 4, "Two photos of the park").blockingGet()
        val details = openPlace(home, "p-08")

        val row = waitFor { details.reviewRows().firstOrNull { it.reviewContentText.text.toString() == "Two photos of the park" } }
        // image2 is the second photo in the grid, so the gallery should open at index 1 and read 2
        // of 2.
        row.imageGrid.findViewById<View>(R.id.image2).performClick()

        // The gallery is a separate activity built from the captured Intent, so that Intent's
        // extras decide which page it opens on.
        val gallery = launch<ImageGalleryActivity>(nextStartedActivity())
        val pager = waitFor { gallery.findViewById<ViewPager>(R.id.picture_pager) }
        assertEquals(1, pager.currentItem)
        assertEquals(app.getString(R.string.counter_indicator, 2, 2), gallery.findViewById<android.widget.TextView>(R.id.indicator).text.toString())
    }

    /**
     * Writes a 40 by 30 bitmap in one solid colour to the cache directory as a PNG and returns its
     * file Uri. This gives uploadImages real image files; the distinct names keep the two files
     * apart.
     */
    private fun photoUri(name: String, color: Int): String {
        val file = File(app.cacheDir, "$name.png")
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file).toString()
    }

    private fun openPlace(home: HomeActivity, placeId: String): PlaceDetailsFragment {
        // The place is fetched through PlacesApi, so the screen receives the full place model.
        home.showPlaceDetail(get<PlacesApi>().getPlace(placeId).blockingGet())
        return waitFor { home.shown<PlaceDetailsFragment>()?.takeIf { it.detailsHolderOrNull() != null } }
    }

    private fun PlaceDetailsFragment.list(): RecyclerView = requireView().findViewById(R.id.item_list)

    /**
     * Returns null until the header row is attached; only attached children are searched, not the
     * whole adapter.
     */
    private fun PlaceDetailsFragment.detailsHolderOrNull(): PlaceDetailViewHolder? =
        list().children().map { list().getChildViewHolder(it) }.filterIsInstance<PlaceDetailViewHolder>().firstOrNull()

    private fun PlaceDetailsFragment.detailsHolder() = detailsHolderOrNull()!!

    /**
     * Only review rows are bound; the header row and any other row types are skipped.
     */
    private fun PlaceDetailsFragment.reviewRows(): List<ReviewItemBinding2> =
        list().children().map { list().getChildViewHolder(it) }.filterIsInstance<ReviewViewHolder>()
            .map { ReviewItemBinding2.bind(it.itemView) }

    /**
     * Attached children only, in layout order; rows laid out off screen are not included.
     */
    private fun RecyclerView.children(): List<View> = (0 until childCount).map { getChildAt(it) }
}
