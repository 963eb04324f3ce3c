/*
 * Robolectric tests of writing a review: opening the form from a place's "rate and review" stars,
 * adding gallery photos through the crop screen, posting, and finding the review in the place's
 * list and the user's own reviews. openReviewForm and openPlace drive Home to the place details.
 * pickPhoto plays the permission grant, the photo chooser, the gallery result and the crop screen,
 * and returns the uri the form's draft now holds. sourceImage writes real JPEG files to the cache
 * directory for the app to decode and crop. The row helpers read only the RecyclerView children
 * that are laid out, through view bindings.
 */
package nl.selsaren.gohere.ui.reviews.create

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.draft.DraftImage
import app.gohere.kilivilla.R
import app.model2.Review
import app.place.detail.PlaceDetailsFragment
import app.review.create.CreateReviewFragment
import app.reviews.ReviewsFragment
import app.reviews.place.ReviewViewHolder
import app.ui.binding.FragmentCreateReviewBinding
import app.ui.binding.ReviewItemBinding
import app.ui.binding.ReviewItemBinding2
import apptest.DataLayerTest
import data.api.PlacesApi
import nl.selsaren.gohere.ui.common.ImageCropResizeActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

// A tall screen lays out whole lists; native graphics decode, crop and encode the photos for real.
@Config(qualifiers = "w360dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateReviewTest : DataLayerTest() {

    /** Stars on a place, text and two gallery photos (each cropped): the review is posted, handed back, and listed. */
    @Test
    fun newReviewWithTwoPhotosIsCreatedAndListed() {
        val home = launchAppSignedIn<HomeActivity>()
        // Star 4 is tapped inside openReviewForm, which is where the posted rating of 4 comes
        // from.
        val form = openReviewForm(home, "p-12")
        val binding = form.binding()
        binding.reviewContentEditText.setText("Quiet rooms by the park")
        // One landscape source (1600×1200) and one portrait source (900×1400) each go through the
        // crop screen.
        pickPhoto(form, sourceImage("one", 1600, 1200))
        pickPhoto(form, sourceImage("two", 900, 1400))

        binding.addReviewButton.performClick()
        // takeIf { it } turns false into null, so waitFor keeps waiting until the form finishes.
        waitFor { form.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The "newly_created_review" extra carries the posted Review; the !! fails the test when
        // it is missing.
        val posted = shadowOf(form).resultIntent.getParcelableExtra<Review>("newly_created_review")!!
        assertEquals("Quiet rooms by the park" to 4, posted.text to posted.rating)
        // Two images, one for each picked photo.
        assertEquals(2, posted.images.size)

        val details = openPlace(home, "p-12")
        val row = waitFor { details.reviewRows().firstOrNull { it.reviewContentText.text.toString() == "Quiet rooms by the park" } }
        // A visible imageGrid shows that the listed row carries the photos.
        assertEquals(View.VISIBLE, row.imageGrid.visibility)

        // The More tab holds the user's own reviews, found as a ReviewsFragment.
        home.findViewById<View>(R.id.fourthItem).performClick()
        val own = waitFor { home.shown<ReviewsFragment>()?.userReviewRows()?.takeIf { it.isNotEmpty() } }
        // Own-review rows show the place's name; place p-12 is expected to be "Park View Rooms".
        assertTrue(own.any { it.placeName.text.toString() == "Park View Rooms" })
    }

    /** The star tapped under "rate and review" is the form's rating: the form opens with 4 stars, ready to send. */
    @Test
    fun theTappedStarIsTheFormsRating() {
        val home = launchAppSignedIn<HomeActivity>()
        val binding = openReviewForm(home, "p-11").binding()
        assertEquals(4, binding.ratingView.ratingValue)
        // Enabled before any text is typed, so the rating alone makes the form ready to send.
        assertTrue(binding.addReviewButton.isEnabled)
    }

    /** The crop screen, reached from the form's gallery pick, writes the centred square as a 1280×1280 JPEG. */
    @Test
    fun cropScreenWritesA1280SquareJpeg() {
        val home = launchAppSignedIn<HomeActivity>()
        val form = openReviewForm(home, "p-11")
        // 2000×1500 is wider than high, so the square has to be cut from the middle of the width.
        val cropped = Uri.parse(pickPhoto(form, sourceImage("wide", 2000, 1500)))

        val bytes = app.contentResolver.openInputStream(cropped)!!.use { it.readBytes() }
        // Every JPEG file begins with these three bytes, so the written file is a real JPEG
        // whatever its name.
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte()), bytes.copyOf(3))
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // Width and height are compared as one pair, so a failure shows both.
        assertEquals(1280 to 1280, bitmap.width to bitmap.height)
    }

    /** Home → place details → star 4 of "rate and review" → the review form. */
    private fun openReviewForm(home: HomeActivity, placeId: String): CreateReviewActivity {
        val details = openPlace(home, placeId)
        // rating_bar is found inside item_list, so it is a row of the details list, not a fixed
        // view.
        val ratingBar = details.requireView().findViewById<RecyclerView>(R.id.item_list).findViewById<View>(R.id.rating_bar)
        ratingBar.findViewById<View>(R.id.star4).performClick()
        val form = launch<CreateReviewActivity>(nextStartedActivity())
        // binding() needs the fragment's view, so the form counts as ready only once that view
        // exists.
        waitFor { form.shown<CreateReviewFragment>()?.view }
        return form
    }

    private fun openPlace(home: HomeActivity, placeId: String): PlaceDetailsFragment {
        // The place is fetched from PlacesApi and handed straight to Home, without any search or
        // map step.
        home.showPlaceDetail(get<PlacesApi>().getPlace(placeId).blockingGet())
        // Also waits for the rating_bar row that openReviewForm clicks.
        return waitFor { home.shown<PlaceDetailsFragment>()?.takeIf { it.requireView().findViewById<View>(R.id.rating_bar) != null } }
    }

    /**
     * Binds to the fragment's current view on each call; the !! fails when the fragment is not
     * shown.
     */
    private fun CreateReviewActivity.binding() = FragmentCreateReviewBinding.bind(shown<CreateReviewFragment>()!!.requireView())

    /** "Add photo" → gallery → the picked [source] → crop screen → done; returns the cropped image the form now holds. */
    private fun pickPhoto(form: CreateReviewActivity, source: Uri): String {
        val pictures = form.binding().pictureContainer
        // The count before the pick lets the wait below tell when the new image has arrived.
        val before = pictures.images().size
        val addCell = waitFor {
            (0 until pictures.childCount).map { pictures.getChildAt(it) }
                .firstOrNull { pictures.adapter!!.getItemViewType(pictures.getChildAdapterPosition(it)) == R.layout.write_review_add_image_item }
        }
        addCell.performClick()
        // The user allowed photo access before (the form asks for it and needs another tap when it is first granted).
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // galleryButton belongs to the chooser dialog that the add tap opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.galleryButton).performClick()

        // The gallery pick is never run; the form's request is answered by hand.
        val pick = waitFor { shadowOf(form).nextStartedActivityForResult }
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // RESULT_OK with source as the data uri is what a gallery returns for a chosen picture.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(source))

        // The form answers the gallery result by starting the crop screen.
        val crop = launch<ImageCropResizeActivity>(nextStartedActivity())
        crop.findViewById<View>(R.id.done).performClick()
        assertTrue(crop.isFinishing)
        // Waits for exactly one more image than before.
        val images = waitFor { pictures.images().takeIf { it.size == before + 1 } }
        // The new image is last and Pending and holds the cropped file's uri; the cast fails for
        // any other DraftImage.
        return (images.last() as DraftImage.Pending).uri
    }

    /**
     * Reads the adapter's current list rather than its child views, so items that are not laid out
     * count too.
     */
    private fun RecyclerView.images(): List<Any?> = (adapter as ListAdapter<*, *>).currentList

    private fun sourceImage(name: String, width: Int, height: Int): Uri {
        val file = File(app.cacheDir, "$name.jpg")
        // A solid fill is enough, since the tests check only size and format.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 120, 200)) }
        // Quality 90; the file is read back by the app through a file uri.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    private fun PlaceDetailsFragment.reviewRows(): List<ReviewItemBinding2> {
        val list = requireView().findViewById<RecyclerView>(R.id.item_list)
        // Only ReviewViewHolder children are kept, because item_list also holds rows such as the
        // rating bar.
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filterIsInstance<ReviewViewHolder>().map { ReviewItemBinding2.bind(it.itemView) }
    }

    private fun ReviewsFragment.userReviewRows(): List<ReviewItemBinding> {
        val list = requireView().findViewById<RecyclerView>(R.id.reviews_recyclerview)
        // Review rows are told apart from other children by having a place_name view.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.place_name) != null }.map { ReviewItemBinding.bind(it) }
    }
}
