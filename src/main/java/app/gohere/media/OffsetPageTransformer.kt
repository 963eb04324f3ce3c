/*
 * Makes ViewPager2 pages narrower than the viewport and slides neighbouring pages inward so they
 * peek in at the edges. On each call it sets margins along the paging axis so a page spans
 * fraction of the viewport, then translates the page by its position.
 */
package app.gohere.media

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class OffsetPageTransformer(private val fraction: Float) : ViewPager2.PageTransformer {

    init {
        // fraction must be in (0, 1]; a value of 1 gives zero margins and no peeking.
        check(fraction <= 1f && fraction > 0f) { "The fraction of the viewport should be between 0 and 1" }
    }

    override fun transformPage(page: View, position: Float) {
        // The page's parent is ViewPager2's internal RecyclerView, whose parent is the pager
        // itself.
        val recyclerView = page.parent.parent as ViewPager2
        val horizontal = recyclerView.orientation == RecyclerView.HORIZONTAL
        val viewPagerWidth = if (horizontal) recyclerView.width else recyclerView.height
        val offset = (viewPagerWidth - fraction * viewPagerWidth) / 2f
        val offsetHalf = offset / 2f

        val params = page.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(
            if (horizontal) offset.toInt() else params.leftMargin,
            if (horizontal) (page.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 else offset.toInt(),
            if (horizontal) offset.toInt() else params.rightMargin,
            if (horizontal) (page.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0 else offset.toInt(),
        )
        page.layoutParams = params

        // For a 1000 px viewport and fraction 0.8, offset is 100 and position 1 shifts by -200.
        // The next page's content then starts at 900, right where the current page ends.
        val pageOffset = position * -(offset + offsetHalf * 2)
        if (recyclerView.orientation == RecyclerView.HORIZONTAL) {
            if (ViewCompat.getLayoutDirection(recyclerView) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                page.translationX = -pageOffset
            } else {
                page.translationX = pageOffset
            }
        } else {
            page.translationY = pageOffset
        }
    }
}
