/*
 * Draws a full-width divider below each RecyclerView row whose adapter view type is in the given
 * set, and reserves room for it. getItemOffsets adds a bottom gap the height of the drawable for
 * those rows, and onDraw paints the strip into that gap. Both rely on isViewTypeAllowed, so they
 * agree on which rows qualify. If the drawable cannot be loaded, rows get no gap and no divider.
 */
package app.gohere.media

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R

class DividerItemDecoration(
    context: Context,
    private val allowedViewTypes: Set<Int>
) : RecyclerView.ItemDecoration() {

    /**
     * Loaded once per decoration and may be null, so both callbacks check for null before using
     * it.
     */
    private val divider = AppCompatResources.getDrawable(context, R.drawable.divider)

    private fun isViewTypeAllowed(viewType: Int): Boolean {
        return allowedViewTypes.contains(viewType)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        parent.adapter?.let { adapter ->
            val position = parent.getChildAdapterPosition(view)
            // Items with no adapter position, such as ones being removed, get no bottom gap set
            // here.
            if (position != RecyclerView.NO_POSITION) {
                val viewType = adapter.getItemViewType(position)
                // The bottom gap is the drawable's intrinsic height, where drawDivider paints the
                // full-width strip.
                val height = if (isViewTypeAllowed(viewType) && divider != null) {
                    divider.intrinsicHeight
                } else 0
                outRect.bottom = height
            }
        }
    }

    private fun drawDivider(
        divider: Drawable,
        view: View,
        parent: RecyclerView,
        c: Canvas
    ) {
        val left = 0
        // The strip runs from x 0 to the parent's width, wherever the child sits horizontally.
        val right = parent.width
        // The divider fills the intrinsicHeight pixels of the bottom offset reserved below the child.
        val top = view.bottom

        divider.apply {
            setBounds(
                left,
                top,
                right,
                top + intrinsicHeight
            )
        }.draw(c)
    }

    /**
     * onDraw paints before the children are drawn, so the strip only shows in the gap left below
     * each child.
     */
    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        parent.adapter?.let { adapter ->
            parent.children
                .forEach { view ->
                    val position = parent.getChildAdapterPosition(view)
                    // Skips children with no adapter position, so getItemViewType is never called
                    // with -1.
                    if (position == RecyclerView.NO_POSITION) return@forEach
                    val viewType = adapter.getItemViewType(position)
                    if (isViewTypeAllowed(viewType)) {
                        divider?.let { drawable ->
                            drawDivider(
                                divider = drawable,
                                view = view,
                                parent = parent,
                                c = c
                            )
                        }
                    }
                }
        }
    }
}
