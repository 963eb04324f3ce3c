/*
 * Shows the Facebook and address-book import buttons, hiding each one the item turns off, and
 * forwards their taps to the given callbacks.
 */
package viewholders

import android.view.View
import app.invite.FriendsScreenAction
import app.ui.binding.InviteFriendsImportBinding

class LoginOptionsViewHolder(
    private val binding: InviteFriendsImportBinding,
    onFacebookLoginClick: () -> Unit,
    onImportContactsLoginClick: () -> Unit
) : BaseViewHolder<FriendsScreenAction.Import>(binding.root) {

    init {
        binding.addressBook.setOnClickListener { onImportContactsLoginClick() }

        binding.facebook.setOnClickListener { onFacebookLoginClick() }
    }

    fun bind(item: FriendsScreenAction.Import) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
        binding.facebook.visibility = if (item.showFacebook) View.VISIBLE else View.GONE
        binding.addressBook.visibility = if (item.showAddressBook) View.VISIBLE else View.GONE
    }
}
