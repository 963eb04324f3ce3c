/*
 * Binds a Facebook post row: author name, a handle prefixed with facebook.com/, a logo tinted
 * facebook_blue, optional text, the avatar and a media grid built from photo and share
 * attachments. Listeners are set once in init and read currentItem at tap time. They act on the
 * post last passed to bind and do nothing before the first bind.
 */
package app.feed.tweet

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import app.gohere.kilivilla.R
import app.model2.SocialMediaAttachment
import app.ui.binding.FeedSocialItemBinding
import app.ui.loadUserAvatar
import app.ui.setGone
import app.ui.setVisible
import feed.item.FeedItem
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import media.MediaItem

class FacebookViewHolder(
    private val binding: FeedSocialItemBinding,
    onItemClick: (FeedItem) -> Unit,
    onFacebookAttachmentClick: (List<String>, Int) -> Unit
) : BaseViewHolder<FeedItem.Facebook>(binding.root) {

    private var currentItem: FeedItem.Facebook? = null

    init {

        // Lets links inside the post text be tapped.
        binding.content.movementMethod = BetterLinkMovementMethod.newInstance()

        // clickIndex is a position in the grid, so it is applied to the same photo and share
        // pictures the grid shows.
        binding.mediaGrid.mediaClickListener = { _, clickIndex ->

            currentItem?.content
                ?.attachments
                ?.let(::gridImageUrls)
                ?.let { onFacebookAttachmentClick(it, clickIndex) }
        }

        binding.root.setOnClickListener {
            // Row taps pass the whole feed item, not just the post.
            currentItem?.let(onItemClick)
        }
    }

    private fun bindMedia(attachments: List<SocialMediaAttachment>) {
        // Visibility follows the unfiltered attachment list, while the grid receives only the
        // photo and share URLs.
        if (attachments.isNotEmpty()) {
            binding.mediaGrid.setVisible()
            binding.mediaGrid.media = gridImageUrls(attachments).map { MediaItem(it) }
        } else {
            binding.mediaGrid.setGone()
        }
    }

    /** The pictures of the grid: photo and share attachments, in their order. */
    private fun gridImageUrls(attachments: List<SocialMediaAttachment>): List<String> =
        attachments.asSequence()
            // filter for facebook media types.
            .filter {
                arrayOf(
                    "photo", "share"
                ).contains(it.type)
            }
            .mapNotNull { it.imageUrl ?: it.url }
            .toList()

    fun bind(item: FeedItem.Facebook) {

        currentItem = item

        val post = item.content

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

        // Null or empty text hides the text view without clearing it.
        if (post.content.isNullOrEmpty()) {
            binding.content.setGone()
        } else {
            binding.content.setVisible()
            binding.content.text = post.content
        }

        GlideFactory.with(binding.avatarImage)
            .loadUserAvatar(post)
            .into(binding.avatarImage)

        bindMedia(post.attachments)
    }
}
