package app.feed.tweet

import android.view.View
import androidx.core.view.isVisible
import app.gohere.kilivilla.R
import app.model2.Place
import app.ui.binding.ReviewItemBinding3
import app.ui.loadProfileAvatar
import app.ui.setOnClickListenerForReferencedIds
import feed.FeedItem
import glide.GlideFactory

class ReviewViewHolder(
    private val binding: ReviewItemBinding3,
    onItemClick: (FeedItem) -> Unit,
    onProfileClick: (String) -> Unit,
    onBookmarkClick: (Place) -> Unit
) : BaseViewHolder<FeedItem.ReviewItem>(binding.root) {

    private var currentItem: FeedItem.ReviewItem? = null

    init {

        binding.root.setOnClickListener {
            currentItem?.let(onItemClick)
        }

        // The click goes to every view referenced by the group and is ignored before the first
        // bind.
        binding.profileGroup.setOnClickListenerForReferencedIds {
            val item = currentItem ?: return@setOnClickListenerForReferencedIds
            onProfileClick(item.review.user.id)
        }

        // The rating is always shown, so it is made visible once here, not on every bind.
        binding.placeRating.isVisible = true
        binding.placeBookmark.setOnClickListener {
            currentItem?.review?.place?.let(onBookmarkClick)
        }
    }

    fun bind(item: FeedItem.ReviewItem) {

        currentItem = item

        val review = item.review
        binding.placeName.text = review.place.name
        binding.placeAddress.text = "${review.place.city}, ${review.place.country}"
        binding.reviewContent.text = review.text
        // Empty review text hides the view rather than leaving a blank gap.
        binding.reviewContent.isVisible = review.text.isNotEmpty()

        GlideFactory.with(binding.avatarImageView)
            .loadProfileAvatar(review.user)
            .into(binding.avatarImageView)

        GlideFactory.with(binding.avatarImageViewSmall)
            .loadProfileAvatar(review.user)
            .into(binding.avatarImageViewSmall)

        GlideFactory.with(binding.placeImage)
            .load(review.place)
            .placeholder(R.drawable.placeholder)
            .centerCrop()
            .into(binding.placeImage)

        binding.placeRating.setRatingValue(review.rating)

        binding.profileFullname.text = review.user.name

        GlideFactory.with(binding.placeCategoryImage)
            .load(review.place.category)
            .into(binding.placeCategoryImage)

        // Hiding the group removes all of its referenced profile views together.
        binding.profileGroup.visibility = if (item.hideProfile) View.GONE else View.VISIBLE

        setBookmarked(item.isBookmarked)
    }

    /**
     * This is public so the bookmark icon can be updated alone, without binding the whole item
     * again.
     */
    fun setBookmarked(isBookmarked: Boolean) {

        binding.placeBookmark.setIconResource(
            if (isBookmarked) R.drawable.ic_heart
            else R.drawable.ic_heart_outlined
        )
    }
}
