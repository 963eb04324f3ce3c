package data.api

import tc.b_2

/**
 * Interface for an entity that responds to a clear request.
 */
interface Clearable {

    /**
     * Clear the entity.
     */
    fun clear(): b_2
}
