/*
 * Keeps the signed-in user's own profile in step between the profile API and a local cache.
 * Refreshing and patching both first resolve the stored user id, then call the API. On success
 * they map the returned user and save it to the cache, then drop the value to a Completable.
 * Observers read only the cache stream, so they see whatever either call last saved. Refreshing
 * also records the profile's private flag as an analytics user property.
 */
package app.repository

import app.analytics.MixpanelTracker
import app.analytics.Tracker
import app.bucketlist.LocationStore
import app.bucketlist.UserPreferences
import app.mapper.UserMapper
import app.model2.OwnProfile
import app.model2.PatchOwnProfile
import app.user.model.UserExtendedDto
import app.option.Optional
import nl.selsaren.gohere.network.ProfileApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
class OwnProfileRepository(
    private val profileApi: ProfileApi,
    private val ownProfileCache: LocationStore,
    private val userStore: UserPreferences,
    private val ghiAnalyticsTracker: Tracker
) {

    /**
     * Caching runs inside fetchUser, so the cache is written before trackPrivateProfile runs. If
     * the id lookup errors, no request is made and the Completable errors.
     */
    fun refreshOwnProfile(): Completable =
        userStore
            .getUserIdOrError()
            .flatMap(::fetchUserForId)
            .doOnSuccess(::trackPrivateProfile)
            .ignoreElement()

    /**
     * Unlike refresh, a successful patch updates the cache but not the analytics private-profile
     * property.
     */
    fun patchOwnProfile(request: PatchOwnProfile): Completable =
        userStore
            .getUserIdOrError()
            .flatMap { userId -> patchUserForId(userId, request) }
            .ignoreElement()

    /**
     * Emits what the cache holds, including saves made by refresh or patch.
     */
    fun observeOwnProfile(): Observable<Optional<OwnProfile>> =
        ownProfileCache.locationStream()

    private fun fetchUserForId(ownUserId: String): Single<UserExtendedDto> =
        fetchUser(ownUserId)

    private fun fetchUser(id: String): Single<UserExtendedDto> =
        profileApi.getUser(id).doOnSuccess(this::cacheUser)

    private fun patchUserForId(
        ownUserId: String,
        request: PatchOwnProfile
    ): Single<UserExtendedDto> =
        patchUser(ownUserId, request)

    /**
     * Renames request fields for the API: phone goes to phoneNumber, isPrivate to is_private and
     * avatar to image.
     */
    private fun patchUser(
        id: String,
        user: PatchOwnProfile
    ): Single<UserExtendedDto> =
        profileApi.patchUser(
            ownId = id,
            tvpToken = user.tvpToken,
            firstName = user.firstName,
            lastName = user.lastName,
            hometown = user.hometown,
            email = user.email,
            phoneNumber = user.phone,
            is_private = user.isPrivate,
            biography = user.biography,
            image = user.avatar
        ).doOnSuccess(this::cacheUpdatedUser)

    /**
     * Delegates to cacheUser, so patched and fetched users reach the cache through the same
     * mapping.
     */
    private fun cacheUpdatedUser(user: UserExtendedDto) {
        cacheUser(user)
    }

    private fun cacheUser(user: UserExtendedDto) {
        // The cache stores the mapped detail model, not the raw DTO.
        val userDetail = UserMapper.toUserDetail(user)
        ownProfileCache.saveLocation(userDetail)
    }

    private fun trackPrivateProfile(user: UserExtendedDto) {
        ghiAnalyticsTracker.setUserProperty(MixpanelTracker.UserProperty.PRIVATE_PROFILE, user.profile.isPrivate)
    }
}
