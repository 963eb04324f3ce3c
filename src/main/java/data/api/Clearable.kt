package data.api

import io.reactivex.Completable
/**
 * Interface for an entity that responds to a clear request.
 */
interface Clearable {

    /**
     * Clear the entity.
     */
    fun clear(): Completable
}
