/*
 * Binds an Instagram post row: name, @-prefixed handle, avatar, caption and image grid.
 * bindContent turns mentions, hashtags and links in the caption into underlined URL spans, and the
 * link handler set up in init sends taps on them to onLinkClick. Grid taps pass the post's full
 * image list and the tapped index, read from currentItem, which bind sets first.
 */
package app.feed.tweet

import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.ContextCompat
import app.gohere.kilivilla.R
import me.saket.bettermovementmethod.BetterLinkMovementMethod as InstagramFeed
import app.ui.UnderlinedUrlSpan
import app.ui.binding.FeedInstagramItemBinding
import app.ui.loadUserAvatar as loadInstagramAvatar
import app.ui.setGone
import app.ui.setVisible
import feed.item.FeedItem
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import media.MediaItem

class InstagramViewHolder(
    private val binding: FeedInstagramItemBinding,
    onInstagramPhotoClick: (List<String>, Int) -> Unit,
    onLinkClick: (String) -> Unit
) : BaseViewHolder<FeedItem.Instagram>(binding.root) {

    private var currentItem: FeedItem.Instagram? = null

    init {

        InstagramFeed.linkify(
            1,
            binding.content
        ).setOnLinkClickListener { _, url ->
            onLinkClick(url)
            // Returning true reports the tap as handled.
            true
        }

        binding.mediaGrid.mediaClickListener = { _, clickIndex ->
            currentItem?.content?.images?.let { onInstagramPhotoClick(it, clickIndex) }
        }
    }

    private fun bindContent(text: String?) {
        if (text.isNullOrEmpty()) {
            binding.content.setGone()
        } else {
            // Turn mentions, hashtags and links into clickable spans.
            val spannable = Regex("@(\\w|\\.)+|#\\w+|http[^\\s]+").findAll(text).map {
                val range = it.range
                val value = it.value

                // Links keep their matched text as the URL and get no color; only hashtags set
                // one.
                var url = value
                var instagramColor: Int? = null

                if (value.startsWith("@")) {
                    val handle = value.substring(1)
                    // For "Hi @jo.ann #sun", "@jo.ann" covers 3..9 and maps to
                    // instagram.com/jo.ann, while "#sun" covers 11..14 and maps to
                    // explore/tags/sun.
                    url = "https://www.instagram.com/$handle"
                } else if (it.value.startsWith("#")) {
                    instagramColor =
                        ContextCompat.getColor(itemView.context, R.color.onBackground_primary)
                    val mention = it.value.substring(1)
                    url = "https://www.instagram.com/explore/tags/$mention"
                }

                UnderlinedUrlSpan(url, false, instagramColor) to range
            }.fold(SpannableString(text)) { acc, (span, range) ->
                acc.setSpan(span, range.first, range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                acc
            }
            binding.content.text = spannable
            binding.content.setVisible()
        }
    }

    private fun bindMedia(images: List<String>) {
        if (images.isNotEmpty()) {
            binding.mediaGrid.setVisible()
            binding.mediaGrid.media = images.map { MediaItem(it) }
        } else {
            binding.mediaGrid.setGone()
        }
    }

    fun bind(item: FeedItem.Instagram) {

        currentItem = item

        binding.profileFullname.text = item.content.fullName
        binding.profileHandle.text = "@${item.content.handle}"

        bindContent(item.content.text)

        GlideFactory.with(binding.avatarImageView)
            .loadInstagramAvatar(item.content)
            .into(binding.avatarImageView)

        bindMedia(item.content.images)
    }
}
