/*
 * Lets a list adapter recognise UserFriend items, create a FriendViewHolder for them from an
 * inflated FriendItemBinding, and hand each matched item to that holder's bind.
 */
package friends

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.cells.ClickListener as ActionHandler
import app.cells.CellType as AdapterDelegate
import app.cells.Identifiable

import app.gohere.support.IdGenerator

import app.ui.binding.FriendItemBinding

import app.invite.UserFriend

object FriendDelegate : AdapterDelegate<Identifiable> {

    /**
     * This value is read once from IdGenerator when the object is first initialized, then stays
     * the same for every later read.
     */
    override val type: Int = IdGenerator.nextId()

    override fun createViewHolder(
        parent: ViewGroup,
        actionListener: ActionHandler
    ): RecyclerView.ViewHolder = FriendViewHolder(
        FriendItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        actionListener
    )

    override fun matches(item: Identifiable): Boolean = item is UserFriend

    override fun bind(holder: RecyclerView.ViewHolder, item: Identifiable) {

        // Both checks must pass; a mismatched holder or item throws IllegalArgumentException
        // instead of binding.
        if (holder is FriendViewHolder && item is UserFriend)
            holder.bind(item)
        else throw IllegalArgumentException()
    }
}
