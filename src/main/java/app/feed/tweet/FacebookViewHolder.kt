package app.feed.tweet

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import app.gohere.kilivilla.R
import app.model2.SocialMediaAttachment
import app.ui.binding.FeedSocialItemBinding
import app.ui.loadUserAvatar
import app.ui.setGone
import app.ui.setVisible
import feed.FeedItem
import glide.GlideFactory
import links.ClickableLinks
import media.MediaItem

class FacebookViewHolder(
    private val binding: FeedSocialItemBinding,
    onItemClick: (FeedItem) -> Unit,
    onFacebookAttachmentClick: (List<String>, Int) -> Unit
) : BaseViewHolder<FeedItem.FacebookItem>(binding.root) {

    private var currentItem: FeedItem.FacebookItem? = null

    init {

        // The movement method is needed for link spans in the content to receive taps.
        binding.content.movementMethod = ClickableLinks.create()

        // clickIndex is passed against the URLs of all attachments, while the grid shows only the
        // photo and share types, so the two lists can differ in length and order.
        binding.mediaGrid.setMediaClickListener { _, clickIndex ->

            currentItem?.post
                ?.attachments
                ?.map { it.url }
                ?.let { onFacebookAttachmentClick(it, clickIndex) }
        }

        // The listener is set once and reads currentItem, so a recycled holder reports the item
        // bound last.
        binding.root.setOnClickListener {
            currentItem?.let(onItemClick)
        }
    }

    private fun bindMedia(attachments: List<SocialMediaAttachment>) {
        if (attachments.isNotEmpty()) {
            binding.mediaGrid.setVisible()
            binding.mediaGrid.setMedia(
                attachments.asSequence()
                    // filter for facebook media types.
                    .filter {
                        // Attachments of any other type are dropped from the grid.
                        arrayOf(
                            "photo", "share"
                        ).contains(it.type)
                    }
                    .map { MediaItem(it.url) }
                    .toList()
            )
        } else {
            // The grid is hidden when there are no attachments; when every attachment is filtered
            // out, it stays visible with an empty list.
            binding.mediaGrid.setGone()
        }
    }

    fun bind(item: FeedItem.FacebookItem) {

        currentItem = item

        val post = item.post

        binding.profileFullname.text = post.fullName
        binding.profileHandle.text = "facebook.com/${post.handle}"
        binding.logo.setImageResource(R.drawable.ic_facebook)
        binding.logo.imageTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.facebook_blue
                )
            )

        // Text is assigned only when there is content, so a hidden view may keep the previous
        // item's text.
        if (post.content.isNullOrEmpty()) {
            binding.content.setGone()
        } else {
            binding.content.setVisible()
            binding.content.text = post.content
        }

        GlideFactory.with(binding.avatarImageView)
            .loadUserAvatar(post)
            .into(binding.avatarImageView)

        bindMedia(post.attachments)
    }
}
