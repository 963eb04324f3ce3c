/*
 * Keeps the latest own profile in one BehaviorSubject and pushes a changed data-class copy
 * whenever a LocationStore call adjusts it. saveLocation replaces the whole profile and clear
 * resets it to None. The other tracking and permission overrides each read the current value and
 * shift one counter by one. Those counters come in pairs that undo each other:
 * startTracking/requestPermission, stopTracking/resumeTracking and pauseTracking/refreshLocation.
 * Every change reaches locationStream subscribers, and the counter calls do nothing while no
 * profile is stored.
 */
package app.bucketlist

import app.model2.OwnProfile
import app.option.None
import app.option.Optional
import app.option.toOptional
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Stores the most updated own user's profile.
 */
class OwnProfileStore : LocationStore {

    /**
     * Starting as None lets new locationStream subscribers get an empty value at once, because a
     * BehaviorSubject replays its latest item.
     */
    private val ownProfileSubject: BehaviorSubject<Optional<OwnProfile>> =
        BehaviorSubject.createDefault(None)

    override fun saveLocation(newOwnProfile: OwnProfile) {
        ownProfileSubject.onNext(newOwnProfile.toOptional())
    }

    override fun startTracking() {
        // Increment following count by 1.
        val profile = ownProfileSubject.value?.toNullable()
        val counter = profile?.followingCount

        if (profile != null && counter != null) {
            val newProfile = profile.copy(
                followingCount = counter + 1
            )

            ownProfileSubject.onNext(newProfile.toOptional())
        }
    }

    override fun stopTracking() {
        // Reduce followers count by 1.
        val profile = ownProfileSubject.value?.toNullable()
        val counter = profile?.followersCount

        // For example, followersCount 5 becomes 4 here and resumeTracking turns it back to 5;
        // nothing clamps at zero, so 0 would become -1.
        if (profile != null && counter != null) {
            val newProfile = profile.copy(
                followersCount = counter - 1
            )

            ownProfileSubject.onNext(newProfile.toOptional())
        }
    }

    override fun pauseTracking() {
        // Increment review count by 1.
        val profile = ownProfileSubject.value?.toNullable()
        if (profile != null) {
            val newProfile = profile.copy(
                reviewCount = profile.reviewCount + 1
            )

            ownProfileSubject.onNext(newProfile.toOptional())
        }
    }

    override fun resumeTracking() {
        // Increment followers count by 1.
        val profile = ownProfileSubject.value?.toNullable()
        val counter = profile?.followersCount

        if (profile != null && counter != null) {
            val newProfile = profile.copy(
                followersCount = counter + 1
            )

            ownProfileSubject.onNext(newProfile.toOptional())
        }
    }

    override fun locationStream(): Observable<Optional<OwnProfile>> {
        return ownProfileSubject
    }

    override fun refreshLocation() {
        // Reduce review count by 1.
        val profile = ownProfileSubject.value?.toNullable()

        if (profile != null) {
            // reviewCount is used without a null check, so only a missing profile skips this
            // update.
            val newProfile = profile.copy(
                reviewCount = profile.reviewCount - 1
            )

            ownProfileSubject.onNext(newProfile.toOptional())
        }
    }

    override fun requestPermission() {
        // Reduce following count by 1.
        val profile = ownProfileSubject.value?.toNullable()
        val counter = profile?.followingCount

        // A null followingCount also skips the update, so this never turns a missing count into a
        // number.
        if (profile != null && counter != null) {
            val newProfile = profile.copy(
                followingCount = counter - 1
            )

            ownProfileSubject.onNext(newProfile.toOptional())
        }
    }

    override fun clear() {
        ownProfileSubject.onNext(None)
    }
}
