package util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import app.gohere.kilivilla.R
import app.model2.Category
import app.ui.resolveColor
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Draws the map marker of a place: a round pin in the theme colour (the rating colour for a
 * promoted place) with the category icon on it, larger while the place is selected.
 */
object MarkerIconLoader {

    private const val SIZE_DP = 32
    private const val SELECTED_SIZE_DP = 44

    /**
     * Hands the icon to [onLoaded] on the main thread; when the category icon cannot be loaded the
     * pin is drawn without it.
     */
    fun loadIcon(
        context: Context,
        category: Category,
        isSelected: Boolean,
        isPromoted: Boolean,
        onLoaded: (Bitmap) -> Unit
    ) {
        val density = context.resources.displayMetrics.density
        val size = ((if (isSelected) SELECTED_SIZE_DP else SIZE_DP) * density).toInt()
        val color = context.resolveColor(if (isPromoted) R.attr.colorRating else R.attr.colorPrimary)
        Glide.with(context.applicationContext)
            .asBitmap()
            .load(category.url)
            .into(object : CustomTarget<Bitmap>(size, size) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    onLoaded(drawPin(size, color, resource))
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onLoaded(drawPin(size, color, null))
                }

                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
    }

    private fun drawPin(size: Int, color: Int, icon: Bitmap?): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, paint)
        if (icon != null) {
            // The icon takes the inner 60 % of the pin.
            val inset = (size * 0.2f).toInt()
            canvas.drawBitmap(icon, null, Rect(inset, inset, size - inset, size - inset), Paint(Paint.FILTER_BITMAP_FLAG))
        }
        return bitmap
    }
}
