/*
 * Binds a review row: place name, city and country, photo, category icon and rating, the review
 * text, and the reviewer's avatar and name. Click handlers set once in init read currentItem at
 * tap time. The row passes the item, the profile group's referenced views pass the user id, and
 * the bookmark button passes the place. bind ends by setting the bookmark heart from the
 * bucket-list flag.
 */
package app.feed.tweet

import android.view.View
import androidx.core.view.isVisible
import app.gohere.kilivilla.R
import app.model2.Place
import app.ui.binding.FeedReviewItemBinding
import app.ui.loadUserAvatar as loadProfileAvatar
import app.ui.setOnClickListenerForReferencedIds
import feed.item.FeedItem
import nl.selsaren.gohere.glide.GlideApp as GlideFactory

class ReviewViewHolder(
    private val binding: FeedReviewItemBinding,
    onItemClick: (FeedItem) -> Unit,
    onProfileClick: (String) -> Unit,
    onBookmarkClick: (Place) -> Unit
) : BaseViewHolder<FeedItem.Review>(binding.root) {

    private var currentItem: FeedItem.Review? = null

    init {

        binding.root.setOnClickListener {
            currentItem?.let(onItemClick)
        }

        binding.profileGroup.setOnClickListenerForReferencedIds {
            val item = currentItem ?: return@setOnClickListenerForReferencedIds
            onProfileClick(item.item.user.id)
        }

        // The rating view is shown once here; bind never hides it.
        binding.placeRating.isVisible = true
        binding.placeBookmark.setOnClickListener {
            currentItem?.item?.place?.let(onBookmarkClick)
        }
    }

    fun bind(item: FeedItem.Review) {

        currentItem = item

        val review = item.item
        binding.placeName.text = review.place.name
        binding.placeAddress.text = "${review.place.city}, ${review.place.country}"
        binding.reviewContent.text = review.text
        // Empty review text hides the text view.
        binding.reviewContent.isVisible = review.text.isNotEmpty()

        GlideFactory.with(binding.avatarImage)
            .loadProfileAvatar(review.user)
            .into(binding.avatarImage)

        // The same user avatar goes into both the large and the small image view.
        GlideFactory.with(binding.avatarImageSmall)
            .loadProfileAvatar(review.user)
            .into(binding.avatarImageSmall)

        GlideFactory.with(binding.placeImage)
            .load(review.place)
            .placeholder(R.drawable.placeholder)
            .centerCrop()
            .into(binding.placeImage)

        binding.placeRating.ratingValue = review.rating

        binding.profileFullname.text = review.user.fullName

        GlideFactory.with(binding.placeCategoryImage)
            .load(review.place.category)
            .into(binding.placeCategoryImage)

        // Mothership items hide the reviewer's profile group.
        binding.profileGroup.visibility = if (item.isMothershipItem) View.GONE else View.VISIBLE

        setBookmarked(item.isPlacePartOfBucketList)
    }

    /**
     * Being public, this can also be called outside bind to update only the heart.
     */
    fun setBookmarked(isBookmarked: Boolean) {

        binding.placeBookmark.setIconResource(
            if (isBookmarked) R.drawable.ic_heart
            else R.drawable.ic_heart_outlined
        )
    }
}
