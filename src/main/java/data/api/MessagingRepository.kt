package data.api

import tc.b_2
import tc.t_2

/**
 * Repository for messaging data.
 */
interface MessagingRepository {

    /**
     * Determine whether a device is enabled to receive messages.
     *
     * @return `true` if the device can receive messages, or `false` if not
     */
    fun isEnabled(): t_2<Boolean>

    /**
     * Set a general preference for messages.
     *
     * @param preference the preference to set
     * @return a completable indicating whether the preference was set
     */
    fun setPreference(preference: String): b_2
}
