package app.result

/**
 * All of the possible states of a [Resource]
 */
sealed class ResourceStatus {

    /** represents loading, or success when the resource holds data **/
    object Loading : ResourceStatus()

    /**
     * represents a request completed unsuccessfully.
     */
    data class Failure(val error: Throwable) : ResourceStatus() {
        /**
         * Prints only the error, so it reads the same as the other states in Resource.toString.
         */
        override fun toString(): String = "ERROR(error=$error)"
    }

    /** represents the empty state, optionally with data **/
    object Empty : ResourceStatus()
}
