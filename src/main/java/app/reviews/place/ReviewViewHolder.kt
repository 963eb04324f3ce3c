/*
 * Binds one ReviewItem into the review row layout and passes row, image and translation-toggle
 * taps to the adapter's callbacks. bind fills the whole row and then calls updateTranslation. The
 * adapter also calls updateTranslation alone with a payload, to switch between original and
 * translated text without a full rebind. currentItem holds the last bound item and every click
 * handler reads it, so taps before the first bind do nothing.
 */
package app.reviews.place

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.ui.binding.ReviewItemBinding2
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import app.model2.Review
import app.model2.Translation
import app.ui.TimeFormatter
import app.ui.locale
import app.ui.setTextWithFormat

class ReviewViewHolder(
        private val binding: ReviewItemBinding2,
        onItemClick: (review: Review) -> Unit,
        onImageClick: (review: Review, position: Int) -> Unit,
        private val onToggleTranslationClick: (reviewItem: ReviewItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * updateTranslation changes only the visibility flag here, and textTranslation stays as it was
     * bound.
     */
    private var currentItem: ReviewItem? = null

    init {
        binding.root.setOnClickListener {
            currentItem?.let { onItemClick(it.review) }
        }
        // Image taps pass the tapped grid position along with the review.
        binding.imageGrid.onImageClick = { position ->
            getCurrentItem()?.let { onImageClick(it.review, position) }
        }
        binding.toggleTranslationButton.setOnClickListener {
            currentItem?.let { onToggleTranslationClick(it) }
        }
        binding.ratingView.visibility=View.VISIBLE
    }

    fun bind(item: ReviewItem) {
        currentItem = item
        GlideFactory.with(binding.avatarImage)
                .load(item.review.user)
                .placeholder(R.drawable.placeholder_avatar)
                .circleCrop()
                .into(binding.avatarImage)
        binding.reviewContentText.setTextWithFormat(item.review.text, true)
        binding.fullNameText.text = item.review.user.fullName
        binding.ratingView.ratingValue = item.review.rating
        binding.imageGrid.imageList = item.review.images
        binding.imageGrid.visibility = if (item.review.images.isNotEmpty()) View.VISIBLE else View.GONE
        binding.reviewDateText.visibility = View.GONE
        binding.reviewDateText.text = TimeFormatter.format(item.review.createdAt)
        updateTranslation(item.textTranslation, item.isTranslationVisible)
    }

    fun updateTranslation(translation: Translation?, isTranslationVisible: Boolean){
        currentItem = currentItem?.copy(isTranslationVisible = isTranslationVisible)
        // The translated text, original text, toggle label and "translated from" label all follow
        // isTranslationVisible.
        binding.reviewContentTranslatedText.visibility = if(isTranslationVisible) View.VISIBLE else View.GONE
        binding.reviewContentTranslatedText.setTextWithFormat(translation?.text ?: "")
        // The original text is hidden while the translation shows, and also when the review has no
        // text.
        binding.reviewContentText.visibility =
                if (isTranslationVisible || currentItem?.review?.text.isNullOrEmpty()) View.GONE
                else View.VISIBLE
        binding.toggleTranslationButton.setText(if (isTranslationVisible) R.string.show_original else R.string.translate)

        // The button is hidden when there is no text or when the review's language code equals the
        // device locale's. For example, a "de" review on an "en" device shows the button.
        val shouldShowTranslationButton = (currentItem?.review?.text.isNullOrEmpty()
                || currentItem?.review?.language?.language == binding.root.context.locale.language).not()
        binding.toggleTranslationButton.visibility = if (shouldShowTranslationButton) View.VISIBLE else View.GONE

        binding.translateFromText.visibility = if (isTranslationVisible) View.VISIBLE else View.GONE
        // When translation is null, the label keeps the text from the last non-null translation.
        translation?.let { binding.translateFromText.text = binding.root.context.getString(R.string.translated_from, it.originalLanguage) }
    }

    fun getCurrentItem(): ReviewItem? = currentItem
}
