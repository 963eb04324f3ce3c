/*
 * Binds one review row: place image, category icon, name, rating and city-country text, plus an
 * options button or a bookmark heart depending on whose profile is shown. Click listeners are set
 * once and read the most recently bound item, so a recycled holder needs no rewiring.
 */
package user.reviews

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.gohere.kilivilla.R
import app.model2.Place
import app.model2.ProfileMode
import app.model2.Review
import app.ui.binding.ReviewItemBinding
import app.ui.enlargeTouchAreaBy
import nl.selsaren.gohere.glide.GlideApp as GlideFactory

internal class UserReviewViewHolder(
  private val binding: ReviewItemBinding,
  onItemClick: (Review) -> Unit,
  onPresentOptions: (Review, anchor: View) -> Unit,
  onBookmarkClick: (Place) -> Unit,
) : ViewHolder(binding.root) {

  /**
   * Null until the first bind; clicks arriving before then are ignored.
   */
  private var item: UserReviewItem? = null

  private val spacing = binding.root.resources.getDimensionPixelSize(R.dimen.spacing_small)

  init {
    binding.root.setOnClickListener { item?.let { onItemClick(it.review) } }
    binding.options.setOnClickListener { view -> item?.let { onPresentOptions(it.review, /* anchor */ view) } }
    binding.placeBookmark.setOnClickListener { item?.let { onBookmarkClick(it.review.place) } }

    // Widens the tap target of both small buttons by the small spacing dimension, in pixels.
    binding.options.enlargeTouchAreaBy(px = spacing)
    binding.placeBookmark.enlargeTouchAreaBy(px = spacing)

    binding.placeRating.isVisible = true
  }

  fun bind(item: UserReviewItem, mode: ProfileMode) {
    this.item = item

    val review = item.review

    val place = review.place

    GlideFactory.with(binding.placeImage)
      .load(place)
      .placeholder(R.drawable.placeholder)
      .centerCrop()
      .into(binding.placeImage)

    GlideFactory.with(binding.placeCategoryImage)
      .load(place.category)
      .into(binding.placeCategoryImage)

    binding.placeName.text = place.name
    binding.placeRating.ratingValue = review.rating
    binding.placeAddress.text = place.cityCountry

    // Own is compared by equality and Other by a type check, so a mode that is neither hides both
    // controls.
    binding.options.isVisible = mode == ProfileMode.Own
    binding.placeBookmark.isVisible = mode is ProfileMode.Other

    setBookmarked(item.isPlacePartOfBucketList)
  }

  /**
   * Only swaps the icon; visibility and the bound item stay unchanged.
   */
  fun setBookmarked(bookmarked: Boolean) {
    binding.placeBookmark.setIconResource(
      if (bookmarked) {
        R.drawable.ic_heart
      } else {
        R.drawable.ic_heart_outlined
      },
    )
  }
}
