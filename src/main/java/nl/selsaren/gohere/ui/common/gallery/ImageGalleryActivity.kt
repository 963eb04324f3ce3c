/*
 * Opens a full-screen image gallery by hosting an ImageGalleryFragment with a list of ImageItem
 * values and a starting position. Each companion launcher converts its input into ImageItem values
 * and calls launch, which puts them in the intent as a parcelable array list. onCreate reads them
 * back and passes the position to the fragment under the EXTRA_DEFAULT_POSITION key.
 */
package nl.selsaren.gohere.ui.common.gallery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.add
import androidx.fragment.app.commit
import app.ui.binding.ActivityCreateReviewBinding as ImageGalleryBinding
import image.gallery.ImageGalleryFragment
import image.gallery.ImageItem
import app.network.TextProvider
import app.ui.toArrayList

class ImageGalleryActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val binding = ImageGalleryBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // This is skipped on recreation so that the restored fragment is not added a second time.
    if (savedInstanceState == null) {
      val imageUrls = intent.getParcelableArrayListExtra<ImageItem>("EXTRA_IMAGES")!!
      // The position defaults to 0 when the extra is absent.
      val currentPosition = intent.getIntExtra("EXTRA_POSITION", 0)
      supportFragmentManager.commit {
        setReorderingAllowed(true)
        add<ImageGalleryFragment>(
          binding.fragmentContainer.id,
          args = bundleOf(
            "EXTRA_IMAGES" to imageUrls,
            "EXTRA_DEFAULT_POSITION" to currentPosition
          )
        )
      }
    }
  }

  companion object {
    fun launch(activity: Activity, items: List<ImageItem>, position: Int) {
      Intent(activity, ImageGalleryActivity::class.java)
        .putParcelableArrayListExtra("EXTRA_IMAGES", items.toArrayList())
        .putExtra("EXTRA_POSITION", position)
        .let(activity::startActivity)
    }

    fun launchWithImageUrls(activity: Activity, imageUrls: List<TextProvider>, position: Int) {
      // Each text value becomes an ImagePath item, while launchWithUrls wraps plain strings as
      // AbsoluteUrl items; launch handles both kinds the same way.
      launch(activity, imageUrls.map { ImageItem.ImagePath(it.text) }, position)
    }

    fun launchWithUrls(activity: Activity, imageUrls: List<String>, position: Int) {
      launch(activity, imageUrls.map { ImageItem.AbsoluteUrl(it) }, position)
    }
  }
}
