/*
 * Screen actions: a share target, import options, a suggested user with its follow state, a
 * header, or a reset.
 */
package app.invite

import app.model2.User

sealed class FriendsScreenAction {
    data class Share(
        val option: ShareTarget
    ) : FriendsScreenAction()

    data class Import(
        val showFacebook: Boolean,
        val showAddressBook: Boolean
    ): FriendsScreenAction()

    data class Suggestion(
        val user: User,
        val isFollowing: Boolean
    ): FriendsScreenAction()

    /**
     * args defaults to an empty list, so a header can be built from text alone.
     */
    data class Header(
        val text: Int,
        val args: List<Any> = emptyList()
    ): FriendsScreenAction()

    object Reset: FriendsScreenAction()
}
