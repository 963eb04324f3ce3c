/*
 * Renders the invite-friends screen from a list of `FriendsScreenAction` items. Each item variant
 * maps to a layout resource id, and that id serves as the view type. `onCreateViewHolder` turns
 * the view type back into a holder, wiring in the click callbacks, and `onBindViewHolder` casts
 * the holder to match the item. The three `when` blocks must stay in step: adding a variant
 * without a matching view type leads to the `IllegalArgumentException` or a failed cast.
 */
package invite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.invite.FriendsScreenAction
import app.invite.ShareTarget
import app.model2.User
import app.ui.binding.FriendSuggestionBinding
import app.ui.binding.InviteFriendsImportBinding
import app.ui.binding.InviteOptionBinding
import viewholders.EmptyViewHolder
import viewholders.FollowUserViewHolder
import viewholders.InviteOptionViewHolder
import viewholders.LoginOptionsViewHolder
import viewholders.TextViewHolder

class InviteFriendsAdapter(
    private val onInviteOptionClick: (ShareTarget) -> Unit,
    private val onFollowUserClick: (User) -> Unit,
    private val onFacebookLoginClick: () -> Unit,
    private val onImportContactsClick: () -> Unit
) : ListAdapter<FriendsScreenAction, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        /**
         * Decides which rows DiffUtil keeps, moves or rebinds when a new list is submitted.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<FriendsScreenAction>() {
            // Header and Suggestion rows are rebound only when they differ by equality. Import,
            // Share and Reset rows are always reported unchanged, so a matched row of those kinds
            // keeps its old binding.
            override fun areContentsTheSame(oldItem: FriendsScreenAction, newItem: FriendsScreenAction): Boolean {
                return when (oldItem) {
                    is FriendsScreenAction.Header -> oldItem == newItem
                    is FriendsScreenAction.Suggestion -> oldItem == newItem
                    else -> true
                }
            }

            // Header rows match by text, Suggestion rows by user id and Share rows by option.
            // Other rows match by equality. For example, a suggestion for the same user id with a
            // changed field is kept in place and rebound, not removed and re-added.
            override fun areItemsTheSame(oldItem: FriendsScreenAction, newItem: FriendsScreenAction): Boolean {
                return when (oldItem) {
                    is FriendsScreenAction.Header -> newItem is FriendsScreenAction.Header
                            && oldItem.text == newItem.text
                    is FriendsScreenAction.Suggestion -> oldItem.user.id == (newItem as? FriendsScreenAction.Suggestion)?.user?.id
                    is FriendsScreenAction.Share -> oldItem.option == (newItem as? FriendsScreenAction.Share)?.option
                    else -> oldItem == newItem
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The `when` has no `else`, so it covers every variant. `Reset` is matched as a single
        // object, not with `is`.
        return when (getItem(position)) {
            is FriendsScreenAction.Header -> R.layout.invite_friends_header_layout
            is FriendsScreenAction.Import -> R.layout.invite_friends_import_layout
            is FriendsScreenAction.Suggestion -> R.layout.invite_friends_suggestion_layout
            is FriendsScreenAction.Share -> R.layout.invite_friends_invite_option_layout
            FriendsScreenAction.Reset -> R.layout.invite_friends_title_layout
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on `getItemViewType` having produced the holder type this branch expects.
        when (val inviteFriendsResult = getItem(position)) {
            is FriendsScreenAction.Header -> (holder as TextViewHolder).bind(inviteFriendsResult)
            is FriendsScreenAction.Import -> (holder as LoginOptionsViewHolder).bind(inviteFriendsResult)
            is FriendsScreenAction.Suggestion -> (holder as FollowUserViewHolder).bind(
                inviteFriendsResult
            )
            is FriendsScreenAction.Share -> (holder as InviteOptionViewHolder).bind(inviteFriendsResult)
            is FriendsScreenAction.Reset -> (holder as EmptyViewHolder).bind(inviteFriendsResult)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Header and title holders take a plain inflated view, using the view type directly as
            // the layout to inflate. The other holders take a view binding plus their click
            // callbacks.
            R.layout.invite_friends_header_layout -> TextViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(viewType, parent, false)
            )
            // The import row gets both the Facebook login and contacts import callbacks.
            R.layout.invite_friends_import_layout -> LoginOptionsViewHolder(
                InviteFriendsImportBinding.inflate(inflater, parent, false),
                onFacebookLoginClick,
                onImportContactsClick
            )
            R.layout.invite_friends_invite_option_layout -> InviteOptionViewHolder(
                InviteOptionBinding.inflate(
                    inflater,
                    parent,
                    false
                ), onInviteOptionClick
            )
            R.layout.invite_friends_suggestion_layout -> FollowUserViewHolder(
                FriendSuggestionBinding.inflate(
                    inflater,
                    parent,
                    false
                ), onFollowUserClick
            )
            // The `Reset` variant is shown with the title layout in an `EmptyViewHolder`.
            R.layout.invite_friends_title_layout -> EmptyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(viewType, parent, false)
            )
            else -> throw IllegalArgumentException("Unsupported viewType :: $viewType")
        }
    }
}
