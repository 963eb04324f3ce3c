/*
 * Hosts an ImageCropResizeFragment in an activity that holds only the fragment container, and
 * passes it an image URI and a crop shape keyword. The companion launch method stores both as
 * string extras, and onCreate reads them back and forwards them to the fragment as arguments under
 * the same keys.
 */
package nl.selsaren.gohere.ui.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.add
import androidx.fragment.app.commit
import app.ui.binding.ActivityCreateReviewBinding as ImageCropResizeBinding
import app.gohere.media.CropShape
import app.gohere.media.ImageCropResizeFragment

class ImageCropResizeActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val binding = ImageCropResizeBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // This runs only on first creation. After recreation the fragment manager restores the
    // fragment itself, so adding it again would stack a duplicate.
    if (savedInstanceState == null) {
      val imageUri = intent.getStringExtra("IMAGE_URI")!!
      val cropShape = intent.getStringExtra("CROP_SHAPE")!!
      supportFragmentManager.commit {
        setReorderingAllowed(true)
        add<ImageCropResizeFragment>(
          binding.fragmentContainer.id, args = bundleOf(
            "IMAGE_URI" to imageUri,
            "CROP_SHAPE" to cropShape
          )
        )
      }
    }
  }

  companion object {
    fun launch(context: Context, uri: Uri, shape: CropShape) {
      Intent(context, ImageCropResizeActivity::class.java)
        .putExtra("IMAGE_URI", uri.toString())
        .putExtra("CROP_SHAPE", shape.keyword)
        .let { intent -> context.startActivity(intent) }
    }
  }
}
