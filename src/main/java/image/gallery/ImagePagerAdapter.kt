/*
 * Turns each image item into a full-size zoomable page for a ViewPager, creating pages on demand
 * and removing them when the pager discards them.
 */
package image.gallery

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import widget.ZoomableImageView

class ImagePagerAdapter(
  private val images: List<ImageItem>,
) : PagerAdapter() {

  /**
   * The page view itself is the key returned by instantiateItem, so an identity comparison is
   * enough.
   */
  override fun isViewFromObject(view: View, any: Any): Boolean = view === any

  override fun getCount(): Int = images.size

  override fun instantiateItem(container: ViewGroup, position: Int) = ZoomableImageView(container.context).apply {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    container.addView(this)
    GlideFactory.with(this).load(images[position]).into(this)
  }

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    container.removeView(obj as View)
  }
}
