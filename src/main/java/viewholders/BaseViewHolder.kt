/*
 * Shared RecyclerView holder base, typed by the friends-screen action its row shows.
 */
package viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.invite.FriendsScreenAction

abstract class BaseViewHolder<T : FriendsScreenAction>(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
