/*
 * Checks, under Robolectric, a place's detail screen: the header's name and address, its reviews,
 * the translate toggle, the sign-in prompt of the bookmark when signed out, and the full-screen
 * gallery opened from a review photo, including zoom and pan driven by raw touch events. openPlace
 * hands a fetched place to the home screen and waits until the list holds the place header.
 * detailsHolder and reviewRows then read the header and review rows from that list's laid-out
 * children. openGallery first uploads two generated PNGs and posts a review with them, so the
 * place has a review with a two-photo grid.
 */
package app.place.detail

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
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
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import placedetail.PlaceDetailViewHolder
import widget.ZoomableImageView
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
        // Reviews may arrive after the header, so this waits until at least two review rows are
        // laid out; containsAll keeps the check free of their order.
        val texts = waitFor { details.reviewRows().takeIf { it.size >= 2 } }.map { it.reviewContentText.text.toString() }
        assertTrue(texts.containsAll(listOf("The best apple pie on this canal.", "Lekkere koffie en een mooi terras.")))
    }

    /** Signed out: a feed review opens its place with the place's reviews, and the bookmark asks to sign in. */
    @Test
    fun signedOutAFeedReviewOpensItsPlaceWithItsReviews() {
        val home = launchLoggedOut()
        row(feedOf(home), 2).itemView.performClick()

        val details = waitFor { home.shown<PlaceDetailsFragment>()?.takeIf { it.detailsHolderOrNull() != null } }
        assertEquals("Museum of Light", PlaceDetailItemBinding.bind(details.detailsHolder().itemView).placeName.text.toString())
        waitFor { details.reviewRows().takeIf { it.isNotEmpty() } }
        details.detailsHolder().itemView.findViewById<View>(R.id.place_bookmark).performClick()
        // The safe cast gives null until an AlertDialog has been shown, so waitFor keeps trying
        // until the prompt appears.
        waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
    }

    /** A review in another language than the device's: "Translate" shows the stand-in's translation in its place, and back. */
    @Test
    fun translateSwapsTheText() {
        val home = launchAppSignedIn<HomeActivity>()
        val details = openPlace(home, "p-01")
        val dutch = "Lekkere koffie en een mooi terras."
        // A lambda rather than a value: each call finds the Dutch review's row again, so a row the
        // list rebinds after a click is read fresh, not through an old binding.
        val row = { waitFor { details.reviewRows().firstOrNull { it.reviewContentText.text.toString() == dutch } } }
        assertEquals(View.VISIBLE, row().toggleTranslationButton.visibility)

        row().toggleTranslationButton.performClick()
        // Waits for the translated view to show before checking that the original is hidden.
        waitFor { row().takeIf { it.reviewContentTranslatedText.visibility == View.VISIBLE } }
        assertEquals(View.GONE, row().reviewContentText.visibility)
        assertEquals(dutch, row().reviewContentTranslatedText.text.toString()) // the stand-in translates to the same text
        assertEquals(app.getString(R.string.show_original), row().toggleTranslationButton.text.toString())

        row().toggleTranslationButton.performClick()
        waitFor { row().takeIf { it.reviewContentText.visibility == View.VISIBLE } }
        assertEquals(View.GONE, row().reviewContentTranslatedText.visibility)
        assertEquals(app.getString(R.string.translate), row().toggleTranslationButton.text.toString())
    }

    /** Tapping a review's second photo opens the full-screen gallery on that photo: "2 / 2". */
    @Test
    fun galleryOpensOnTheTappedPhoto() {
        val gallery = openGallery(R.id.image2)
        val pager = waitFor { gallery.findViewById<ViewPager>(R.id.picture_pager) }
        // Pages count from zero, so the second photo, image2, is page 1, and the counter reads 2
        // of 2.
        assertEquals(1, pager.currentItem)
        assertEquals(app.getString(R.string.counter_indicator, 2, 2), gallery.findViewById<android.widget.TextView>(R.id.indicator).text.toString())
    }

    /** A photo zoomed by a double tap at its left edge pans when dragged to the left; the pager stays on it. */
    @Test
    fun aZoomedPhotoDraggedFromItsEdgePansInsteadOfPaging() {
        val pager = waitFor { openGallery(R.id.image1).findViewById<ViewPager>(R.id.picture_pager) }
        // The page in view is the child whose left edge equals the pager's scroll offset;
        // requiring its drawable means the photo has loaded before it is measured.
        val photo = waitFor { (0 until pager.childCount).map { pager.getChildAt(it) as ImageView }.firstOrNull { it.left == pager.scrollX && it.drawable != null } }
        val y = pager.height / 2f
        val start = SystemClock.uptimeMillis()
        fun touch(at: Long, action: Int, x: Float) =
            pager.dispatchTouchEvent(MotionEvent.obtain(start + at, start + at, action, x, y, 0))
        // Two taps 100 ms apart at x = 0, the photo's left edge, make a double tap.
        touch(0, MotionEvent.ACTION_DOWN, 0f)
        touch(50, MotionEvent.ACTION_UP, 0f)
        touch(100, MotionEvent.ACTION_DOWN, 0f)
        touch(150, MotionEvent.ACTION_UP, 0f)
        val zoomed = FloatArray(9).also(photo.imageMatrix::getValues)
        // Zoomed means a scale above the one that fits the width, while the left edge stays at x =
        // 0 within half a pixel.
        assertTrue(zoomed[Matrix.MSCALE_X] > fitScale(photo))
        assertEquals(0f, zoomed[Matrix.MTRANS_X], 0.5f)

        // A leftward drag from x = 300 in five 40 px steps 20 ms apart, ending at 300 − 5 × 40 =
        // 100; on an unzoomed page this swipe would turn to the next photo.
        touch(1000, MotionEvent.ACTION_DOWN, 300f)
        (1..5).forEach { touch(1000 + 20L * it, MotionEvent.ACTION_MOVE, 300f - 40 * it) }
        touch(1120, MotionEvent.ACTION_UP, 100f)
        waitFor { Unit }

        // The pager stays on the first photo and the image's x translation drops below zero, so
        // the drag moved the zoomed image left.
        assertEquals(0, pager.currentItem)
        assertTrue(FloatArray(9).also(photo.imageMatrix::getValues)[Matrix.MTRANS_X] < 0f)
    }

    /** The gallery's photo view also takes its image from a layout. */
    @Test
    fun aPhotoViewTakesTheImageOfItsLayout() {
        val attributes = Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/ic_no_connection").build()
        assertTrue(ZoomableImageView(app, attributes).drawable != null)
    }

    /** A review with two photos at a place, and its photo [imageId] tapped: the gallery the app opens. */
    private fun openGallery(imageId: Int): ImageGalleryActivity {
        val home = launchAppSignedIn<HomeActivity>()
        val reviews = get<ReviewApi2>()
        // Uploads two generated PNGs and blocks for the result; mapNotNull drops any upload
        // returned without an id.
        val photos = reviews.uploadImages(listOf(photoUri("a", Color.RED), photoUri("b", Color.BLUE))).blockingGet()
        reviews.addReview("p-08", photos.mapNotNull { it.id }.toSet(), 4, "Two photos of the park").blockingGet()
        val details = openPlace(home, "p-08")

        val row = waitFor { details.reviewRows().firstOrNull { it.reviewContentText.text.toString() == "Two photos of the park" } }
        // imageId picks the cell in the review's photo grid; the click starts the gallery as a new
        // activity, launched here from the recorded intent.
        row.imageGrid.findViewById<View>(imageId).performClick()
        return launch(nextStartedActivity())
    }

    /**
     * The scale at which the image fills the view's width: a 720 px wide view showing a 40 px wide
     * drawable fits at 18.
     */
    private fun fitScale(photo: ImageView) = photo.width.toFloat() / photo.drawable.intrinsicWidth

    private fun photoUri(name: String, color: Int): String {
        val file = File(app.cacheDir, "$name.png")
        // A 40 × 30 bitmap of one color; PNG is lossless, so the quality of 100 is ignored.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file).toString()
    }

    private fun openPlace(home: HomeActivity, placeId: String): PlaceDetailsFragment {
        // Fetches the place with a blocking call and hands it to the home screen, then waits until
        // the list holds a bound place header.
        home.showPlaceDetail(get<PlacesApi>().getPlace(placeId).blockingGet())
        return waitFor { home.shown<PlaceDetailsFragment>()?.takeIf { it.detailsHolderOrNull() != null } }
    }

    private fun PlaceDetailsFragment.list(): RecyclerView = requireView().findViewById(R.id.item_list)

    /**
     * Only the list's attached children are scanned, so this is null until the header row is laid
     * out.
     */
    private fun PlaceDetailsFragment.detailsHolderOrNull(): PlaceDetailViewHolder? =
        list().children().map { list().getChildViewHolder(it) }.filterIsInstance<PlaceDetailViewHolder>().firstOrNull()

    private fun PlaceDetailsFragment.detailsHolder() = detailsHolderOrNull()!!

    /**
     * Only laid-out rows count here too, so reviews scrolled off screen are left out.
     */
    private fun PlaceDetailsFragment.reviewRows(): List<ReviewItemBinding2> =
        list().children().map { list().getChildViewHolder(it) }.filterIsInstance<ReviewViewHolder>()
            .map { ReviewItemBinding2.bind(it.itemView) }

    private fun RecyclerView.children(): List<View> = (0 until childCount).map { getChildAt(it) }
}
