package data.api

import io.reactivex.Completable

/**
 * Loads the app's start-up configuration from the server and stores it.
 */
interface BootstrapRepository {

    /**
     * Fetch the bootstrap data and store it (settings, categories, regions).
     *
     * @return a completable that completes once everything is stored
     */
    fun loadBootstrap(): Completable
}
