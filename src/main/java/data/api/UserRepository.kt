package data.api

import app.model2.User

import app.option.Optional

import tc.b_2
import tc.m_2
import tc.t_2

/**
 * Interface for an entity that stores users.
 */
interface UserRepository {

    /**
     * Retrieve the profile for the current user.
     *
     * @return [User] profile for the logged in user
     */
    fun getCurrentUser(): t_2<User>

    /**
     * Determine whether a user is logged in.
     *
     * @return `true` if a user is logged in, otherwise `false`
     */
    fun isLoggedIn(): Boolean

    /**
     * Observe selected user favorites.
     *
     * @return an observable that emits the favorite user, if any
     */
    fun observeFavorites(): m_2<Optional<User>>

    /**
     * Observe profiles.
     *
     * @return an observable that emits the profile, if any
     */
    fun observeProfiles(): m_2<Optional<String>>

    /**
     * Observe the current sync state.
     *
     * @return the current sync state
     */
    fun observeSync(): t_2<Boolean>

    /**
     * Determine whether the sync engine is running.
     *
     * @return `true` if the sync engine is running, or else `false`
     */
    fun isSyncing(): Boolean

    /**
     * Observe the current notification state.
     *
     * @return an observable that emits the current notification state
     */
    fun observeNotifications(): m_2<Boolean>

    /**
     * List followers for a user.
     *
     * @param userId the user ID
     * @return a list of users who follow a user
     */
    fun listFollowers(userId: String): t_2<List<User>>

    /**
     * Fetch users.
     *
     * @param userIds the user IDs to fetch
     * @return the users matching the IDs
     */
    fun fetchUsersByIds(
        userIds: List<String>,
        usernames: List<String>
    ): t_2<List<User>>

    /**
     * Keep list data private.
     *
     * @param isPrivate whether list data is private
     */
    fun setPrivate(isPrivate: Boolean): b_2

    /**
     * Observe the private setting.
     *
     * @return the current private preference
     */
    fun observePrivacy(): t_2<Boolean>

    /**
     * Enable or disable notifications.
     *
     * @param enabled whether notifications are enabled
     */
    fun setNotifications(enabled: Boolean): b_2
}
