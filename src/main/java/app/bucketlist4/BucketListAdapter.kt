/*
 * Shows the bucket lists through ListAdapter's diffing and creates one PlaceViewHolder per row. A
 * full bind passes the list and its selection flag. A partial bind that carries a Selection
 * payload only updates the selection.
 */
package app.bucketlist4

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.buckets.SelectableBucketListInfo
import app.model2.BucketListInfo
import app.ui.binding.BucketListInfoItemBinding
import app.ui.place.PlaceViewHolder

/**
 * Rows of the user's bucket lists. With [showCheckBox] each row shows its selection state, and a
 * change of only the selection rebinds just the icon.
 */
class BucketListAdapter(
    private val onClick: (BucketListInfo) -> Unit,
    private val showCheckBox: Boolean
) : ListAdapter<SelectableBucketListInfo, PlaceViewHolder>(BucketListInfo.getDiffCallback()) {

    /**
     * A partial-bind payload that holds the new selection state; the payload overload of
     * onBindViewHolder looks for it.
     */
    sealed class SelectionPayload {
        data class Selection(val selected: Boolean) : SelectionPayload()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val binding = BucketListInfoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlaceViewHolder(binding, onClick, showCheckBox)
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item.bucketList, item.isSelected)
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int, payloads: MutableList<Any>) {
        // A row can have several payloads queued, and the last Selection among them holds the
        // newest state. Payloads of other kinds are ignored.
        val selection = payloads.lastOrNull { it is SelectionPayload.Selection } as SelectionPayload.Selection?
        if (selection != null && showCheckBox) {
            holder.updateSelection(selection.selected)
        } else {
            // Used when there is no checkbox or no Selection payload. RecyclerView's default then
            // falls back to the full bind above.
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}
