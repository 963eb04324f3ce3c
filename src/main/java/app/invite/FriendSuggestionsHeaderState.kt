/*
 * Holds three flags: login state, address book permission and Facebook token presence.
 */
package app.invite

data class FriendSuggestionsHeaderState(
    val isLoggedIn: Boolean,
    val hasAddressBookPermission: Boolean,
    val hasFacebookToken: Boolean
)
