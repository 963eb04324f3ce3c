/*
 * Holds at most one StatusViewHolder row. getItemCount follows the visible flag, and setVisible
 * keeps RecyclerView's notifications in step with it.
 */
package app.places.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bucketlist.viewholder.StatusViewHolder
import app.ui.binding.FriendHeaderBinding

class ToggleableSpacerAdapter(private val spacerHeight: Int) : RecyclerView.Adapter<StatusViewHolder>() {

    /**
     * Starts true, so the row shows until setVisible(false) is called.
     */
    private var visible = true

    override fun onBindViewHolder(holder: StatusViewHolder,
                                  position: Int) {
        holder.setLabel(spacerHeight)
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): StatusViewHolder {
        return StatusViewHolder(FriendHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun setVisible(visible: Boolean) {
        // Notifying only on a real change keeps counts consistent, because a repeated
        // notifyItemRemoved(0) with zero items would disagree with getItemCount.
        if (visible != this.visible) {
            this.visible = visible
            if (visible) {
                notifyItemInserted(0)
            } else {
                notifyItemRemoved(0)
            }
        }
    }

    override fun getItemCount() = if (visible) 1 else 0

    /**
     * Every position reports StatusViewHolder.labelRes as its view type.
     */
    override fun getItemViewType(position: Int) = StatusViewHolder.labelRes

}
