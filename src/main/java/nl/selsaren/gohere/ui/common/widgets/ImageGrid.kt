/*
 * Shows up to three images from imageList in fixed slots, with an overlay that counts the
 * remaining images. Setting imageList reloads the slots through Glide and requests a new layout.
 * onImageClick receives the index of the tapped slot.
 */
package nl.selsaren.gohere.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isGone
import app.ui.binding.ImageGridBinding
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import app.network.TextProvider
import app.ui.setInvisible
import app.ui.setVisible

class ImageGrid(context: Context, set: AttributeSet?) : LinearLayout(context, set) {
  private val binding = ImageGridBinding.inflate(LayoutInflater.from(context), this, true)

  var imageList: List<TextProvider> = emptyList()
    set(value) {
      field = value
      updateImages()
      invalidate()
      requestLayout()
    }


  var onImageClick: ((Int) -> Unit)? = null


  init {
    updateImages()
    binding.image3.setOnClickListener {
      onImageClick?.invoke(2)
    }
    // The overlay gets index 2, the same as image3, so tapping it reports the third image.
    arrayOf(
      binding.image1,
      binding.image2,
      binding.moreOverlay
    ).forEachIndexed { index, view ->
      view.setOnClickListener {
        onImageClick?.invoke(index)
      }
    }
  }

  private fun updateImages() {
    arrayOf(binding.image1, binding.image2, binding.image3)
      .forEachIndexed { index, view ->
        view.setInvisible()
        imageList.getOrNull(index)?.let {
          GlideFactory.with(view).load(it).centerCrop().into(view)
          view.setVisible()
        }
      }
    // With five images the overlay is shown and reads +2. With three or fewer it is gone, so its
    // zero or negative text is never seen.
    binding.moreOverlay.isGone = imageList.size <= 3
    binding.moreOverlay.text = "+${imageList.size - 3}"
  }
}
