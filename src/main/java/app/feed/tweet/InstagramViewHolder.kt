package app.feed.tweet

import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.ContextCompat
import app.gohere.kilivilla.R
import app.model2.InstagramFeed
import app.ui.UnderlinedUrlSpan
import app.ui.binding.FeedInstagramItemBinding
import app.ui.loadInstagramAvatar
import app.ui.setGone
import app.ui.setVisible
import feed.FeedItem
import glide.GlideFactory
import media.MediaItem

class InstagramViewHolder(
    private val binding: FeedInstagramItemBinding,
    onInstagramPhotoClick: (List<String>, Int) -> Unit,
    onLinkClick: (String) -> Unit
) : BaseViewHolder<FeedItem.InstagramItem>(binding.root) {

    private var currentItem: FeedItem.InstagramItem? = null

    init {

        // Returning true marks the link click as handled by onLinkClick.
        InstagramFeed.linkify(
            1,
            binding.content
        ).setOnLinkClickListener { _, url ->
            onLinkClick(url)
            true
        }

        binding.mediaGrid.setMediaClickListener { _, clickIndex ->
            currentItem?.post?.images?.let { onInstagramPhotoClick(it, clickIndex) }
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

                var url = value
                var instagramColor: Int? = null

                if (value.startsWith("@")) {
                    val handle = value.substring(1)
                    // A mention links to the profile page for the handle without its "@".
                    url = "https://www.instagram.com/$handle"
                } else if (it.value.startsWith("#")) {
                    // Only hashtags get an explicit colour; mentions and raw links pass null.
                    instagramColor =
                        ContextCompat.getColor(itemView.context, R.color.onBackground_primary)
                    val mention = it.value.substring(1)
                    url = "https://www.instagram.com/explore/tags/$mention"
                }

                // Raw links keep the matched text as their URL.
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
            binding.mediaGrid.setMedia(images.map { MediaItem(it) })
        } else {
            binding.mediaGrid.setGone()
        }
    }

    fun bind(item: FeedItem.InstagramItem) {

        currentItem = item

        binding.profileFullname.text = item.post.fullName
        binding.profileHandle.text = "@${item.post.handle}"

        bindContent(item.post.text)

        GlideFactory.with(binding.avatarImageView)
            .loadInstagramAvatar(item.post)
            .into(binding.avatarImageView)

        bindMedia(item.post.images)
    }
}
