/*
 * Shows the friend-suggestion header. init wires the login, address book and Facebook buttons to
 * their callbacks once, and bind only toggles their visibility from a
 * FriendSuggestionsHeaderState.
 */
package app.ui.social

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.gohere.support.IdGenerator
import app.invite.FriendSuggestionsHeaderState
import app.ui.binding.FriendSuggestionsHeaderBinding

/**
 * View Holder for the [FriendSuggestionsHeaderState] list item.
 */
class SignInOptionsViewHolder(
        private val binding: FriendSuggestionsHeaderBinding,
        onLoginClick: () -> Unit,
        onSearchMyAddressBookClick: () -> Unit,
        onSearchFacebookClick: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.apply {
            loginButton.setOnClickListener { onLoginClick() }
            addressBookButton.setOnClickListener { onSearchMyAddressBookClick() }
            facebookButton.setOnClickListener { onSearchFacebookClick() }
        }
    }

    fun bind(state: FriendSuggestionsHeaderState) {
        binding.apply {
            // Each button shows only while its condition is unmet, and hidden means GONE. For
            // example, a logged-in user with no address book permission and no Facebook token sees
            // only the address book and Facebook buttons.
            loginButton.isVisible = !state.isLoggedIn
            addressBookButton.isVisible = !state.hasAddressBookPermission
            facebookButton.isVisible = !state.hasFacebookToken
        }
    }

    companion object {
        val viewType = IdGenerator.nextId()
    }
}
