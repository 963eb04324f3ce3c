/*
 * Draws a five-star rating bar from an integer rating on a 0..maxValue scale, with an optional
 * prefix label. Every public property setter, and the XML attributes read once in init, lead into
 * updateStars. updateStars rescales the rating to five stars, picks a full, half or empty look for
 * each star, sizes the stars and rebinds their click listeners. When indicator is false, tapping a
 * star sets a rating, reports it to onStarClickListener and schedules the rating to clear after
 * one second.
 */
package nl.selsaren.gohere.ui.common.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.gohere.kilivilla.R
import app.ui.binding.RatingViewBinding
import java.util.concurrent.FutureTask
import java.util.concurrent.RunnableFuture
import kotlin.math.roundToInt
import app.gohere.kilivilla.R.styleable as AttrIds
import app.ui.resolveColor as getThemeColor

@Suppress("unused")
class RatingView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    private val binding = RatingViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Rating mapped onto the five drawn stars; for example 7 out of maxValue 10 gives 3.5.
     */
    private val starValue: Double
        get() = scaledValue(this.ratingValue, this.maxValue, 5)
    /**
     * Delayed task posted by a star tap that clears the rating; any later assignment to
     * ratingValue cancels it first, so a new rating is not wiped by an older tap's timer.
     */
    private var pendingReset: RunnableFuture<Unit>? = null

    // null means no rating
    var ratingValue: Int? = null
        set(value) {
            pendingReset?.cancel(false)
            field = value
            updateStars()
            invalidate()
        }
    var prefixText: String? = null
        set(value) {
            field = value
            updateStars()
            invalidate()
            requestLayout()
        }
    var maxValue: Int = 5
        set(value) {
            field = value
            updateStars()
            invalidate()
        }
    var onStarClickListener: ((Int) -> Unit)? = null
    var starSize: Int = context.resources.getDimensionPixelSize(R.dimen.rating_star_size)
        set(value) {
            field = value
            updateStars()
            invalidate()
            requestLayout()
        }
    // indicator == true means cannot rate.
    var indicator: Boolean = true
        set(value) {
            field = value
            updateStars()
        }
    var starMargin: Int = context.resources.getDimensionPixelSize(R.dimen.rating_star_margin)
        set(value) {
            field = value
            updateStars()
            invalidate()
            requestLayout()
        }
    var clickableStarColor: Int = context.getThemeColor(R.attr.colorRating)
        set(value) {
            field = value
            updateStars()
            invalidate()
            requestLayout()
        }

    init {
        readAttributes(attributeSet)
        updateStars()
    }

    /**
     * Linear rescale between ranges, returning 0.0 for a null value or a zero source range to
     * avoid dividing by zero; scaledValue(3, 5, 10) is 6.0.
     */
    private fun scaledValue(value: Int?, oldScale: Int, newScale: Int): Double {
        value ?: return 0.0
        if (oldScale == 0) return 0.0
        return ((value.toDouble() / oldScale) * newScale)
    }

    private fun readAttributes(attributeSet: AttributeSet?) {
        // Each assignment below goes through its property setter, so updateStars runs once per
        // attribute; a missing rating attribute gives 0, not null.
        context.theme.obtainStyledAttributes(
            attributeSet,
            AttrIds.RatingView, 0, 0,
        ).apply {
            // attribute indices within the RatingView styleable
            ratingValue = getInteger(4, 0)
            prefixText = getString(3)
            maxValue = getInteger(2, 5)
            starSize = getDimensionPixelSize(
                6,
                context.resources.getDimensionPixelSize(R.dimen.rating_star_size),
            )
            indicator = getBoolean(1, true)
            starMargin = getDimensionPixelSize(
                5,
                context.resources.getDimensionPixelSize(R.dimen.rating_star_margin),
            )
            clickableStarColor = getColor(
                0,
                context.getThemeColor(R.attr.colorRating),
            )
            // The TypedArray has to be recycled once all attributes are read.
            recycle()
        }
    }

    private fun updateStars() {
        // special colors/images for indicator mode
        val notClickableImageId = when (indicator) {
            // In indicator mode empty stars are solid icons in a gray theme color and filled stars
            // use the primary text color; otherwise both use clickableStarColor and empty stars
            // are outlined.
            true -> R.drawable.ic_star
            false -> R.drawable.ic_star_outlined
        }
        val containerStrokeColor = when (indicator) {
            true -> context.getThemeColor(R.attr.colorSystemGray2)
            false -> clickableStarColor
        }
        val notClickableStarColor = when (indicator) {
            true -> context.getThemeColor(android.R.attr.textColorPrimary)
            false -> clickableStarColor
        }

        binding.text.text = prefixText
        // A null prefix takes the label out of layout (GONE), while an empty string keeps it
        // visible.
        binding.text.visibility = if (prefixText != null) View.VISIBLE else View.GONE

        val ratingValue = starValue

        for ((starIndex, image) in listOf(
            binding.star1,
            binding.star2,
            binding.star3,
            binding.star4,
            binding.star5,
        ).withIndex()) {
            // Rating left after counting this star: with starValue 3.5, indices 0..4 give 2.5,
            // 1.5, 0.5, -0.5, -1.5, so stars one to three are full, the fourth is half and the
            // fifth is empty.
            val ratingValueForCurrentStar = ratingValue - (starIndex + 1)

            when {
                // full star
                ratingValueForCurrentStar >= 0 -> {
                    image.setImageResource(R.drawable.ic_star)
                    image.imageTintList = ColorStateList.valueOf(notClickableStarColor)
                    image.background = null
                }
                // between -1 and 0, meaning half values
                ratingValueForCurrentStar > -1.0 -> {
                    // The half image, tinted with the star color, is drawn over a full-star
                    // background tinted with the empty color, so the missing half reads as an
                    // empty star.
                    image.setImageResource(R.drawable.ic_star_half)
                    image.imageTintList = ColorStateList.valueOf(notClickableStarColor)
                    image.setBackgroundResource(R.drawable.ic_star)
                    image.backgroundTintList = ColorStateList.valueOf(containerStrokeColor)
                }
                // empty star
                else -> {
                    image.setImageResource(notClickableImageId)
                    image.imageTintList = ColorStateList.valueOf(containerStrokeColor)
                    image.background = null
                }
            }
            (image.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                params.width = this.starSize
                params.height = this.starSize
                // Only stars after the first get a start margin, so starMargin is the gap between
                // stars and does not pad the row's leading edge.
                if (starIndex > 0) {
                    params.marginStart = this.starMargin
                }
                image.layoutParams = params
            }
            // A new listener replaces the old one on every updateStars call; each checks indicator
            // at tap time, so switching modes takes effect at once.
            image.setOnClickListener {
                if (indicator) return@setOnClickListener

                // Maps the tapped star back onto 0..maxValue: with maxValue 10 the third star
                // gives 3 / 5 * 10 = 6; with maxValue 3 it gives 1.8, rounded to 2.
                this.ratingValue = scaledValue(
                    starIndex + 1,
                    5,
                    maxValue,
                ).roundToInt()

                // After one second the rating reverts to null, so the stars show the tap only
                // briefly.
                pendingReset = FutureTask { this.ratingValue = null }
                postDelayed(pendingReset, 1000)

                // The non-null assertion holds because ratingValue was just set to an Int above
                // and the reset only runs later from the view's message queue.
                onStarClickListener?.invoke(this.ratingValue!!)
            }
        }
    }

    companion object
}
