/*
 * Holder for a row with no content; bind ignores its item.
 */
package viewholders

import android.view.View
import app.invite.FriendsScreenAction

class EmptyViewHolder(itemView: View) : BaseViewHolder<FriendsScreenAction>(itemView) {

    fun bind(item: FriendsScreenAction) {
    }
}
