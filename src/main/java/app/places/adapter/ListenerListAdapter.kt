/*
 * Shows users in ShareRequestViewHolder rows. Each submitted list is diffed off the main thread,
 * and every row gets the one listener passed in.
 */
package app.places.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.bucketlist.viewholder.ShareRequestViewHolder
import app.model2.User
import app.cells.ClickListener as ShareRequestListener
import app.ui.binding.FriendRequestItemBinding

class ListenerListAdapter(private val listener: ShareRequestListener) : ListAdapter<User, ShareRequestViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: ShareRequestViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareRequestViewHolder {
        // inflate with attachToParent false leaves RecyclerView to attach the view. Each holder
        // receives the same listener.
        return ShareRequestViewHolder(FriendRequestItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                listener)
    }

    private companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<User>() {
            override fun areContentsTheSame(oldItem: User, newItem: User) = (oldItem == newItem)
            // Rows match by user id, and equality then decides whether a matched row is rebound.
            override fun areItemsTheSame(oldItem: User, newItem: User) = (oldItem.id == newItem.id)
        }
    }
}
