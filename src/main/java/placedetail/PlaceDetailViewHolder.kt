/*
 * Fills a place detail card with the name, rating, category and distance, address, opening hours,
 * contact and booking buttons, bookmark icon and the viewer's avatar. The constructor callbacks
 * are wired to views once in init. They read the item field that bind replaces, so every tap acts
 * on the latest bound PlaceDetailItem, and taps before the first bind do nothing. bind sets each
 * optional part's visibility from null or empty checks, then calls updateOpeningHours. That method
 * builds aligned day and hour columns and a toggle that expands or collapses them.
 */
package placedetail

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.util.isNotEmpty
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.bumptech.glide.load.DecodeFormat

import app.gohere.kilivilla.R

import app.ui.binding.PlaceDetailItemBinding

import app.model2.AffiliateInfo
import app.model2.Place

import app.place.detail.PlaceDetailItem

import app.ui.onClick

import app.ui.applyTypeface
import app.ui.appendWithIcon as buildIconText
import app.ui.formatDistance
import app.ui.loadUserAvatar
import app.ui.resolveColor

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

import nl.selsaren.gohere.glide.GlideApp as GlideFactory

class PlaceDetailViewHolder(
    private val binding: PlaceDetailItemBinding,
    onCreateReview: (Int) -> Unit,
    onDirectionClick: (place: Place) -> Unit,
    onWebsiteClick: (place: Place) -> Unit,
    onTelephoneClick: (telephone: String) -> Unit,
    onAffiliateClick: (affiliateInfo: AffiliateInfo) -> Unit,
    onUberClick: (place: Place, clientId: String) -> Unit,
    onBookmarkClick: (place: Place) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    private var item: PlaceDetailItem? = null

    init {
        // The add-review button reports this top rating value through the same onCreateReview
        // callback that the rating bar's star clicks use.
        val maxRating = binding.root.resources.getInteger(R.integer.max_rating_value)
        binding.apply {
            ratingGroup.isVisible = true
            addReviewButton.isVisible = false
            ratingBar.onStarClickListener = onCreateReview
            addReviewButton.setOnClickListener { onCreateReview(maxRating) }
            rateAndReviewTitle.setText(R.string.rate_and_review)
            callButton.onClick {
                item?.place?.phone?.let(onTelephoneClick)
            }
            placeBookmark.setOnClickListener { item?.place?.let(onBookmarkClick) }
            directionButton.onClick { v ->
                item?.place?.let(onDirectionClick)
            }
            websiteButton.onClick { v ->
                item?.place?.let(onWebsiteClick)
            }
            affiliateButton.onClick {
                item?.place?.affiliate?.let(onAffiliateClick)
            }
            // This fires only when both the place and an Uber client id are present; bind hides
            // this button when the id is null.
            uberButton.onClick {
                item?.place?.let { place ->
                    item?.uberClientId?.let { clientId ->
                        onUberClick(place, clientId)
                    }
                }
            }
        }
    }

    private fun updateOpeningHours(place: Place, context: Context) {
        binding.placeOpeningsToggle.isVisible = place.openingHours.isNotEmpty()
        // The hours start collapsed on every call, so a recycled holder never shows another
        // place's expanded hours.
        binding.placeOpeningsGroup.isVisible = false
        if (place.openingHours.isNotEmpty()) {
            // Tint color for the toggle icon
            val textColor = context.resolveColor(android.R.attr.textColorPrimary)

            // Setup toggle text
            val status = listOfNotNull(
                place.getStatus(context),
                place.getOpeningStatusText(context)
            ).joinToString(" - ")

            // Update days and hours
            if (place.isAlwaysOpen) {
                // A place that is always open shows one label and an empty hours column instead of
                // the weekly table.
                binding.placeOpeningDays.setText(R.string.always_open)
                binding.placeOpeningHours.text = ""
            } else {
                val dayText = SpannableStringBuilder()
                val hourText = SpannableStringBuilder()
                // DayOfWeek values run from Monday at 1 to Sunday at 7, the same scale as
                // day.value in the loop, so today's row is matched by number.
                val weekdayNow = LocalDate.now().dayOfWeek.value
                DayOfWeek.values().forEachIndexed { index, day ->
                    val openingHours = place.getHoursForDay(day.value)
                        ?: listOf(context.getString(R.string.closed))
                    val hZone: String
                    val hour: String
                    // A day with no entry becomes a one-item list holding the closed label, while
                    // an empty list shows only the day name with a blank hours cell.
                    if (openingHours.isEmpty()) {
                        hZone = day.getDisplayName(TextStyle.FULL, Locale.getDefault())
                        hour = ""
                    } else {
                        // The day name is padded with one newline per extra time range so both
                        // columns stay line-aligned. For two ranges, the day cell is the name plus
                        // one newline and the hour cell holds both ranges on two lines.
                        val lines = openingHours.size - 1
                        hour = TextUtils.join("\n", openingHours)
                        val nLine = "\n".repeat(lines)
                        hZone = day.getDisplayName(TextStyle.FULL, Locale.getDefault()) + nLine
                    }
                    // Today's row is set in the heavy font, and every other day in the book font.
                    val font = if (day.value == weekdayNow) {
                        ResourcesCompat.getFont(context, R.font.font_heavy)!!
                    } else {
                        ResourcesCompat.getFont(context, R.font.font_book)!!
                    }
                    dayText.append(font.applyTypeface(hZone))
                    hourText.append(font.applyTypeface(hour))
                    // A newline separates the rows, but none follows Sunday, the seventh entry, so
                    // neither column ends with a blank line.
                    if (index < DayOfWeek.values().size - 1) {
                        dayText.append("\n")
                        hourText.append("\n")
                    }
                }
                binding.placeOpeningDays.text = dayText
                binding.placeOpeningHours.text = hourText
            }

            // The toggle shows the joined status. Null parts are dropped before joining, so when
            // only one text exists there is no " - " separator. The hours icon is tinted with the
            // primary text color resolved above.
            val spannableText = SpannableStringBuilder().buildIconText(
                context = context,
                text = status,
                iconRes = R.drawable.ic_hours,
                textSize = binding.placeOpeningsToggle.textSize,
                textColors = ColorStateList.valueOf(textColor)
            )
            binding.placeOpeningsToggle.text = spannableText

            binding.placeOpeningsToggle.setOnClickListener {
                // This animates the layout change on the parent when the root sits in a ViewGroup,
                // and otherwise only within the root itself.
                val group = binding.root.parent as? ViewGroup ?: binding.root
                TransitionManager.beginDelayedTransition(group)
                binding.placeOpeningsGroup.isVisible = !binding.placeOpeningsGroup.isVisible
                // The arrow points up while the hours are expanded and down while they are
                // collapsed.
                val res = if (binding.placeOpeningsGroup.isVisible) {
                    R.drawable.ic_arrow_up
                } else {
                    R.drawable.ic_arrow_down
                }
                binding.placeOpeningsToggle.setIconResource(res)
            }
        }
    }

    fun bind(detailItem: PlaceDetailItem) {
        item = detailItem
        val place = detailItem.place
        binding.placeName.text = place.name
        binding.placeRating.isVisible = place.averageRating != null
        binding.placeRating.ratingValue = place.averageRating
        binding.categoryGroup.isVisible = place.category != null
        if (place.category != null) {
            GlideFactory.with(binding.categoryImage)
                .load(place.category)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(binding.categoryImage)

            binding.categoryName.text = place.category.getDisplayName(binding.root.context)
            // Distance is written only when a category exists; a null distance leaves just the
            // bullet.
            val distance = detailItem.distanceFromUser?.formatDistance()
            binding.placeDistance.text = "\u2022 ${distance ?: ""}"
        }
        binding.placeAddress.text = place.address
        updateOpeningHours(detailItem.place, binding.root.context)
        binding.websiteButton.isVisible = place.website.isNullOrEmpty().not()
        binding.callButton.isVisible = place.phone.isNullOrEmpty().not()
        binding.affiliateButton.isVisible = place.affiliate != null
        if (place.affiliate != null) {
            binding.affiliateButton.setText(place.affiliate.ctaResId)
        }
        binding.uberButton.isVisible = detailItem.uberClientId != null
        binding.placeBookmark.setIconResource(detailItem.iconRes)
        binding.apply {
            if (detailItem.currentUser != null) {
                // This clears any placeholder tint a recycled holder may still carry, so the
                // loaded avatar shows in its own colors.
                profileImage.imageTintList = null
                GlideFactory.with(profileImage)
                    .loadUserAvatar(detailItem.currentUser)
                    .into(profileImage)
            } else {
                // Without a current user, the placeholder avatar is tinted with the secondary
                // background color.
                profileImage.setImageResource(R.drawable.placeholder_avatar)
                profileImage.imageTintList = ColorStateList.valueOf(
                    profileImage.context.resolveColor(R.attr.colorBackgroundSecondary)
                )
            }
        }
    }
}
