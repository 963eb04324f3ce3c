package data.api

import io.reactivex.Completable
import io.reactivex.Single
/**
 * Repository for messaging data.
 */
interface MessagingRepository {

    /**
     * Register this device for push messages with its current token.
     *
     * @return `true` once the device is registered
     */
    fun registerDevice(): Single<Boolean>

    /**
     * Register this device for push messages with a new token.
     *
     * @param token the push token
     * @return a completable indicating whether the device was registered
     */
    fun registerDevice(token: String): Completable
}
