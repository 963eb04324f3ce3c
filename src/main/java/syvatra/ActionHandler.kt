package syvatra

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sharelist.ShareListViewHolder

import app.ui.binding.BucketListProfileBinding

import sharing.SyvaTra

/**
 * Adapter that binds a single item to a tile.
 */
class ActionHandler :
    RecyclerView.Adapter<ShareListViewHolder>() {

    /**
     * A null item means the adapter shows no rows.
     */
    private var item: SyvaTra? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareListViewHolder {
        val binding = BucketListProfileBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )

        return ShareListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShareListViewHolder, position: Int) {
        // getItemCount is 0 while item is null, so binding only happens once an item is set.
        holder.bind(item!!)
    }

    /**
     * At most one row, always at position 0.
     */
    override fun getItemCount(): Int = if (item == null) 0 else 1

    /**
     * Update the data source.
     *
     * @param item the new data source
     */
    fun setItem(item: SyvaTra?) {
        // The old value is kept before the overwrite so dispatchUpdate can compare old and new.
        val current = this.item
        this.item = item
        dispatchUpdate(current, item)
    }

    // Notifies the single row at position 0 of a change, insertion or removal.
    private fun dispatchUpdate(current: SyvaTra?, item: SyvaTra?) {
        if (current == null && item == null) return
        // Items equal by equals trigger no notification, so setting the same item again does not
        // rebind.
        if (current != null && item != null && current == item) return

        if (current != null && item != null && current != item) {
            notifyItemChanged(0)
        } else if (current == null) {
            notifyItemInserted(0)
        } else if (item == null) {
            notifyItemRemoved(0)
        }
    }
}
