package data.api

import io.reactivex.Completable
import io.reactivex.Single
/**
 * Repository for messaging data.
 */
interface MessagingRepository {

    /**
     * Determine whether a device is enabled to receive messages.
     *
     * @return `true` if the device can receive messages, or `false` if not
     */
    fun isEnabled(): Single<Boolean>

    /**
     * Set a general preference for messages.
     *
     * @param preference the preference to set
     * @return a completable indicating whether the preference was set
     */
    fun setPreference(preference: String): Completable
}
