/*
 * Fills a social feed row from a FeedItem.Tweet: the name, the handle prefixed with "@", a tinted
 * logo, the text with its URL spans, the avatar through Glide and a grid of thumbnails. The link
 * and photo listeners are set once in init. Because the photo listener reads the item field, it
 * always reports the tweet bound last. A photo click passes imagesUrls, even though the grid shows
 * thumbnailUrls.
 */
package app.feed.tweet

import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.text.util.Linkify
import androidx.core.content.ContextCompat
import app.gohere.kilivilla.R
import app.ui.binding.FeedSocialItemBinding
import app.ui.loadUserAvatar
import app.ui.setGone
import app.ui.setVisible
import feed.item.FeedItem
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import media.MediaItem

class TweetViewHolder(
    private val binding: FeedSocialItemBinding,
    onTweetPhotoClick: (List<String>, Int) -> Unit,
    onWeblinkClick: (url: String) -> Unit,
) : BaseViewHolder<FeedItem.Tweet>(binding.root) {

    /**
     * Stays null until the first bind, so a grid click before then does nothing.
     */
    private var item: FeedItem.Tweet? = null

    init {
        // Link taps go to onWeblinkClick, and returning true marks the click as handled.
        BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, binding.content).setOnLinkClickListener { _, url ->
            onWeblinkClick(url)
            true
        }

        binding.mediaGrid.mediaClickListener = { _, position ->
            item?.let { onTweetPhotoClick.invoke(it.content.imagesUrls, position) }
        }
    }

    private fun bindMedia(imageUrls: List<String>) {
        if (imageUrls.isNotEmpty()) {
            binding.mediaGrid.setVisible()
            binding.mediaGrid.media = imageUrls.map { MediaItem(it) }
        } else {
            binding.mediaGrid.setGone()
        }
    }

    private fun bindContent(content: String?, spans: List<Triple<URLSpan, Int, Int>>) {
        // A null or empty text hides the view, and any spans are ignored.
        if (content.isNullOrEmpty()) {
            binding.content.setGone()
            return
        }

        val spanned = SpannableString(content)
        // Each Triple is (span, start, end). Both indices must fall within the content's length,
        // or setSpan throws.
        spans.forEach { span ->
            spanned.setSpan(span.first, span.second, span.third, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.content.text = spanned
        binding.content.setVisible()
    }

    fun bind(item: FeedItem.Tweet) {
        this.item = item
        val tweet = item.content

        binding.profileFullname.text = tweet.username
        // For example, userScreenName "abc" is shown as "@abc".
        binding.profileHandle.text = "@${tweet.userScreenName}"

        binding.logo.setImageResource(R.drawable.ic_twitter)
        binding.logo.setColorFilter(
            ContextCompat.getColor(binding.root.context, R.color.twitter_blue)
        )

        bindContent(tweet.text, tweet.entities)

        GlideFactory.with(binding.avatarImage)
            .loadUserAvatar(tweet)
            .into(binding.avatarImage)

        bindMedia(tweet.thumbnailUrls)
    }
}
