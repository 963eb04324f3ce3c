/*
 * A RecyclerView adapter for a single header row offering sign-in and contact-search options. It
 * shows nothing until setState is called, and then shows one row only while some option is still
 * unmet. Clicks go to the three callbacks, which are handed to each holder it creates.
 */
package app.contacts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.invite.FriendSuggestionsHeaderState
import app.ui.binding.FriendSuggestionsHeaderBinding
import app.ui.social.SignInOptionsViewHolder

class ContactsHeaderAdapter(
  private val onLoginClick: () -> Unit,
  private val onSearchMyAddressBookClick: () -> Unit,
  private val onSearchFacebookClick: () -> Unit
) : RecyclerView.Adapter<SignInOptionsViewHolder>() {

  private var state: FriendSuggestionsHeaderState? = null

  override fun onBindViewHolder(holder: SignInOptionsViewHolder, position: Int) {
    // state cannot be null here, because getItemCount returns 0 until setState has run, so no row
    // is bound before then.
    holder.bind(state!!)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignInOptionsViewHolder {
    val binding = FriendSuggestionsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return SignInOptionsViewHolder(binding, onLoginClick, onSearchMyAddressBookClick, onSearchFacebookClick)
  }

  fun setState(newState: FriendSuggestionsHeaderState) {
    state = newState
    // A full refresh is used because the item count can switch between 0 and 1 as well as the
    // content changing.
    notifyDataSetChanged()
  }

  // The header is hidden once every sign-in option is already satisfied
  override fun getItemCount(): Int {
    val s = state ?: return 0
    // Example: logged in with address-book permission but no Facebook token gives false, so the
    // count is 1 and the header shows.
    val isAllGood = s.hasFacebookToken && s.hasAddressBookPermission && s.isLoggedIn
    return if (isAllGood) 0 else 1
  }

  override fun getItemViewType(position: Int) = SignInOptionsViewHolder.viewType

}
