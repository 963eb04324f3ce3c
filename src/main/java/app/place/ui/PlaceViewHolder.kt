/*
 * Shows one PlaceItem as a list row: photo, name, category icon, status caption, bookmark icon,
 * and either the latest review or a rating bar. Click listeners are set once in init and read the
 * mutable item field, so a recycled holder reports whatever item bind stored last. Rows without a
 * last review show the rating bar, where a star tap starts a new review; rows with one show a
 * compact review preview instead.
 */
package app.place.ui

import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.model2.Place
import app.model2.ReviewBasic
import app.ui.TimeFormatter
import app.ui.binding.PlaceItemBinding
import app.ui.formatDistance
import app.ui.setGone
import app.ui.setTextFuture2
import app.ui.setVisible
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import places.PlaceItem
import review.WriteReview

class PlaceViewHolder(
    private val binding: PlaceItemBinding,
    onItemClick: (PlaceItem) -> Unit,
    onCreateReview: (WriteReview) -> Unit,
    onBookmarkClick: (Place) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind; clicks that arrive while it is null are ignored.
     */
    private var item: PlaceItem? = null

    init {
        itemView.setOnClickListener { item?.let(onItemClick) }
        // A star tap creates WriteReview.NewReview from the bound place and the value the listener
        // passes in as it.
        binding.ratingBar.onStarClickListener = {
            item?.place?.let { place -> onCreateReview(WriteReview.NewReview(place, it)) }
        }
        binding.placeBookmark.setOnClickListener { item?.place?.let(onBookmarkClick) }
    }

    fun bind(item: PlaceItem) {
        this.item = item

        // Without a photo the image view is hidden and Glide is never asked to load it.
        if (item.place.photo != null) {
            binding.placeImage.setVisible()
            GlideFactory.with(binding.placeImage)
                .load(item.place)
                .placeholder(R.drawable.placeholder)
                .transform(CenterCrop())
                .into(binding.placeImage)
        } else {
            binding.placeImage.setGone()
        }

        binding.placeName.setText(item.place.name)

        GlideFactory.with(binding.categoryImage)
            .load(item.place.category)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .into(binding.categoryImage)

        val place = item.place
        val context = binding.root.context
        val openingStatus = place.getOpeningStatusText(context)
        val status = place.getStatus(context)
        val distance = item.distance?.formatDistance()

        binding.captionBold.setText(status)

        // A null opening status or distance is left out of the caption.
        val caption = listOfNotNull(openingStatus, distance).joinToString(separator = " \u2022 ")
        binding.caption.setText(caption)

        binding.placeBookmark.setIconResource(item.iconRes)

        bindReview(place.lastReview, place)
    }

    private fun bindReview(review: ReviewBasic?, place: Place) {
        // The rating bar appears only when there is no last review; otherwise the review preview
        // takes its place.
        binding.ratingBar.isVisible = review == null
        binding.lastReview.ratingView.isVisible = true
        if (review != null) {
            binding.lastReview.root.isVisible = true
            with(binding.lastReview) {
                GlideFactory.with(avatarImage)
                    .load(review.user)
                    .placeholder(R.drawable.placeholder_avatar)
                    .circleCrop()
                    .into(avatarImage)

                // Empty review text hides the view and also skips setTextFuture2 below.
                reviewContentText.isVisible = review.text.isNotEmpty()

                TextViewCompat.setTextAppearance(reviewContentText, R.style.TextAppearance_AppTheme_Caption1)
                if (review.text.isNotEmpty()) {
                    reviewContentText.setTextFuture2(review.textBeforeLink)
                }
                reviewContentText.maxLines = 1

                fullNameText.text = review.user.fullName
                ratingView.ratingValue = review.rating
                // The image grid and the date are hidden in this compact preview, although the
                // date text is still filled in.
                imageGrid.isVisible = false
                reviewDateText.isVisible = false
                reviewDateText.text = TimeFormatter.format(review.date)
            }
        } else {
            binding.lastReview.root.isVisible = false
            binding.ratingBar
                .ratingValue = place.averageRating
            // Without an average rating the bar stays interactive, not an indicator, and carries
            // the first-review prompt as its prefix.
            binding.ratingBar
                .indicator = place.averageRating != null
            if(place.averageRating == null) {
                binding.ratingBar.prefixText = binding.root.context.getString(R.string.place_first_review)
            } else {
                binding.ratingBar.prefixText = null
            }
        }
    }

    /**
     * Returns the last bound item, or null before any bind.
     */
    fun getItem(): PlaceItem? = item
}
