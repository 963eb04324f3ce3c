/*
 * Shows PlaceItem rows in a RecyclerView and lets ListAdapter diff list updates with
 * PlaceItem.DIFF_CALLBACK. Each row inflates PromotedPlaceItemBinding into an ActionViewHolder
 * that gets the onActionTriggered callback. Binding only hands the holder the item at its
 * position.
 */
package app.feed.action

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.PromotedPlaceItemBinding
import places.PlaceItem
import promoted.ActionViewHolder

class ActionAdapter(
    private val onActionTriggered: (PlaceItem, ActionType) -> Unit,
) : ListAdapter<PlaceItem, ActionViewHolder>(PlaceItem.DIFF_CALLBACK) {
    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bind(item = getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because the RecyclerView adds the row view to its parent itself.
        val binding = PromotedPlaceItemBinding.inflate(inflater, parent, false)
        return ActionViewHolder(binding, onActionTriggered)
    }
}
