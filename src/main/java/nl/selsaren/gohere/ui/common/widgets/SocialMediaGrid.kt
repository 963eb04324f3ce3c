/*
 * Shows up to four media thumbnails in a grid, loading each item's url with Glide. Assigning media
 * fills the image views in list order, stores each item as a view tag and hides unused slots. The
 * click listeners set in init read that tag back and pass it with the slot index to
 * mediaClickListener.
 */
package nl.selsaren.gohere.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.gohere.kilivilla.R
import com.bumptech.glide.Glide
import app.ui.binding.FeedSocialMediaViewBinding
import media.MediaItem as MediaGridItem
import kotlin.properties.Delegates

class SocialMediaGrid(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding = FeedSocialMediaViewBinding.inflate(LayoutInflater.from(context), this)

    private val imageViews: List<ImageView> by lazy(LazyThreadSafetyMode.NONE) {
        // Slot order is first, third, fourth, second, so media index 1 lands in thirdImage and
        // index 3 in secondImage; this index is also what mediaClickListener receives.
        listOf(
            binding.firstImage,
            binding.thirdImage,
            binding.fourthImage,
            binding.secondImage
        )
    }

    var mediaClickListener: ((media: MediaGridItem, index: Int) -> Unit)? = null

    /**
     * Items past the fourth are dropped.
     */
    var media: List<MediaGridItem> by Delegates.observable(listOf()) { _, _, newValue ->
        newValue.take(4).forEachIndexed { index, currentMedia ->
            imageViews[index].run {
                visibility = View.VISIBLE
                setTag(R.id.tweet_media_key, currentMedia)
                Glide.with(this@SocialMediaGrid)
                    .load(currentMedia.url)
                    .centerCrop()
                    .into(imageViews[index])
            }
        }
        // Hides slots with no item; for four or more items this range is empty.
        for (index in newValue.size until 4) {
            imageViews[index].visibility = View.GONE
        }
    }

    init {
        imageViews.forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                // The tag is the item last assigned to this slot, so a click reports the media
                // currently shown there.
                val item = imageView.getTag(R.id.tweet_media_key) as MediaGridItem
                mediaClickListener?.invoke(item, index)
            }
        }
    }

}
