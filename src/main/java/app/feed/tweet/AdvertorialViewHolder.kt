/*
 * Binds a feed advertorial card, showing title, description, action button and images only when
 * their data is present. bind stores the item in currentItem before filling views, and both click
 * listeners are built once and read currentItem when tapped. A recycled holder therefore reports
 * the advertorial it last bound, and taps before any bind do nothing.
 */
package app.feed.tweet

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.gohere.kilivilla.R
import app.model2.Advertorial
import app.model2.Photo as AdvertorialImage
import app.ui.getFromContextColor
import app.ui.binding.FeedAdvertorialItemBinding
import feed.item.FeedItem
import nl.selsaren.gohere.glide.GlideApp as GlideFactory

class AdvertorialViewHolder(
    private val binding: FeedAdvertorialItemBinding,
    onAdvertorialClick: (Advertorial) -> Unit
) : BaseViewHolder<FeedItem.Advertorial>(binding.root) {

    /**
     * Set on the action button in init, so any button tap passes the bound advertorial.
     */
    private val cardClickListener = View.OnClickListener {
        currentItem?.content?.let(onAdvertorialClick)
    }

    // The whole card only reacts when there is no action text.
    private val actionClickListener = View.OnClickListener {
        currentItem?.content
            ?.takeIf { it.actionText.isNullOrEmpty() }
            ?.let(onAdvertorialClick)
    }

    private var currentItem: FeedItem.Advertorial? = null

    init {
        binding.actionButton.setOnClickListener(cardClickListener)
        binding.root.setOnClickListener(actionClickListener)
    }

    private fun bindImages(images: List<AdvertorialImage>) {

        // The indicator shows only for two or more images.
        binding.circleIndicator.visibility = if (images.size > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.image.visibility = if (images.isNotEmpty()) View.VISIBLE else View.GONE

        if (images.isNotEmpty()) {

            // Ratios below 1 are raised to 1: aspectRatio 0.75 gives "1.0:1" and 1.5 gives
            // "1.5:1", so the image is never taller than wide.
            val ratio = images.first().aspectRatio.coerceAtLeast(1.0)

            val lp = binding.image.layoutParams as ConstraintLayout.LayoutParams
            lp.dimensionRatio = "$ratio:1"
            // Reassigning the params applies the new ratio.
            binding.image.layoutParams = lp

            // Only the first image is loaded.
            GlideFactory.with(binding.image)
                .load(images.first())
                .into(binding.image)
        }
    }

    fun bind(item: FeedItem.Advertorial) {

        currentItem = item

        val advertorial = item.content

        binding.contentContainer.visibility =
            if (advertorial.title.isNullOrEmpty() &&
                advertorial.description.isNullOrEmpty() &&
                advertorial.actionText.isNullOrEmpty()
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }

        binding.title.visibility =
            if (advertorial.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.title.setText(advertorial.title)

        binding.description.visibility =
            if (advertorial.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.description.setText(advertorial.description)

        // Both a label and a URL are needed; if either is missing, the button is hidden.
        binding.actionButton.visibility =
            if (advertorial.actionText.isNullOrEmpty() ||
                advertorial.actionUrl.isNullOrEmpty()
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // The visit_now string is used only when actionText is null.
        val label = advertorial.actionText?.let { getFromContextColor(itemView.context, it) }
            ?: itemView.context.getString(R.string.visit_now)

        binding.actionButton.setText(label)

        bindImages(advertorial.images)
    }

    companion object
}
