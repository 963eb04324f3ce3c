/*
 * Binds a promoted place row and reports taps as a place item plus an action type, so one callback
 * serves both the row and its partner button.
 */
package promoted

import androidx.recyclerview.widget.RecyclerView
import app.feed.action.ActionType
import app.gohere.kilivilla.R
import app.ui.binding.PromotedPlaceItemBinding
import app.ui.formatDistance
import app.ui.setGone
import app.ui.setVisible
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import nl.selsaren.gohere.glide.GlideApp
import places.PlaceItem

/**
 * A promoted place: tapping the row selects the place, the partner button (shown when the place has
 * one) opens the partner's link.
 */
class ActionViewHolder(
    private val binding: PromotedPlaceItemBinding,
    private val onActionTriggered: (PlaceItem, ActionType) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    private var item: PlaceItem? = null

    /**
     * The listeners are set once and read item at tap time, so a tap before bind does nothing.
     */
    init {
        binding.root.setOnClickListener { item?.let { onActionTriggered(it, ActionType.PLACE_SELECTED) } }
        binding.affiliateButton.setOnClickListener { item?.let { onActionTriggered(it, ActionType.AFFILIATE_OPENED) } }
    }

    fun bind(item: PlaceItem) {
        this.item = item
        val place = item.place
        binding.placeName.text = place.name
        // The category name and distance are joined by a bullet; either one is left out when null,
        // and when both are null the caption is empty.
        binding.caption.text = listOfNotNull(place.category?.getDisplayName(binding.root.context), item.distance?.formatDistance())
            .joinToString(separator = " \u2022 ")
        GlideApp.with(binding.placeImage)
            .load(place)
            .placeholder(R.drawable.placeholder)
            .transform(CenterCrop())
            .into(binding.placeImage)
        val affiliate = place.affiliate
        // Both branches set the button's visibility, so a recycled row that held a partner place
        // does not keep showing the button.
        if (affiliate != null) {
            binding.affiliateButton.setText(affiliate.ctaResId)
            binding.affiliateButton.setVisible()
        } else {
            binding.affiliateButton.setGone()
        }
    }
}
