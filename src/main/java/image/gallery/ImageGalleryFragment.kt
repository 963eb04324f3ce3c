/*
 * Shows a swipeable, zoomable gallery of the images passed in the fragment arguments, with a close
 * button and a page counter built from the current page and the image count. onViewCreated first
 * checks that the list is non-empty. It then wires insets, the close button and the pager with its
 * listener, seeds the counter and jumps to the requested start page. The image list and start
 * position are read from the arguments on every access rather than cached.
 */
package image.gallery

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.gohere.kilivilla.R
import app.ui.binding.PicturePagerBinding
import util.viewBinding
import dev.chrisbanes.insetter.applyInsetter

class ImageGalleryFragment : Fragment(R.layout.fragment_image_gallery) {

  private val binding: PicturePagerBinding by viewBinding {
    PicturePagerBinding.bind(requireView())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // An empty list ends the host activity instead of showing a blank pager; a missing list
    // already throws inside images.
    if (images.isEmpty()) {
      Toast.makeText(requireContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
      requireActivity().finish()
      return
    }

    setupInsets()
    setupCloseButton()
    setupPager()
    updateCounter()

    // On recreation the pager restores its own page, so the start position is applied only on
    // first creation; the listener is already attached, so this jump also refreshes the counter.
    if (savedInstanceState == null) {
      binding.picturePager.setCurrentItem(initialPosition)
    }
  }

  private val initialPosition: Int
    get() = requireArguments().getInt(EXTRA_DEFAULT_POSITION, 0)

  private val images: List<ImageItem>
    get() = requireNotNull(requireArguments().getParcelableArrayList<ImageItem>(EXTRA_IMAGES))

  private fun setupInsets() {
    binding.root.applyInsetter {
      type(statusBars = true) {
        padding()
      }
    }
  }

  private fun setupCloseButton() {
    binding.closeButton.setOnClickListener {
      requireActivity().onBackPressed()
    }
  }

  private fun setupPager() {
    binding.picturePager.adapter = ImagePagerAdapter(images)
    binding.picturePager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Pages are zero-based and the counter one-based: selecting index 2 of 5 images passes 3
        // and 5 to the string.
        binding.indicator.text = formatCounter(position + 1)
      }
    })
  }

  private fun updateCounter() {
    binding.indicator.text = formatCounter(position = 1)
  }

  private fun formatCounter(position: Int): String {
    return getString(R.string.counter_indicator, position, images.size)
  }

  companion object {
    const val EXTRA_DEFAULT_POSITION = "EXTRA_DEFAULT_POSITION"
    const val EXTRA_IMAGES = "EXTRA_IMAGES"
  }
}
