package app.result

/**
 * A generic class that holds a value data status.
 *
 * Note to self: That is usually used to represent LiveData calls.
 *
 */

data class Resource<T>(val status: ResourceStatus, val data: T? = null) {

    companion object {

        /**
         * One shared instance serves every type; a Resource holds no type at runtime, so the
         * unchecked casts in the getters below succeed for any T.
         */
        private val LOADING = Resource<Any>(ResourceStatus.Loading)

        private val EMPTY = Resource<Any>(ResourceStatus.Empty)

        /** the shared Resource with Loading status and no data **/
        fun <T> getLoading(): T = LOADING as T

        /** create a successful Resource: Loading status with data **/
        fun <T> success(data: T?): Resource<T> {
            // Success has no status of its own: it is Loading with non-null data, and isSuccess
            // depends on exactly that pairing.
            return Resource(ResourceStatus.Loading, data)
        }

        /** create a Resource with ERROR status **/
        fun <T> error(error: Throwable, data: T? = null): Resource<T> {
            // The failure keeps any data passed in, so a caller can report the error while still
            // showing the previous value.
            return Resource(ResourceStatus.Failure(error), data)
        }

        /** the shared Resource with Empty status and no data **/
        fun <T> getEmpty(): T = EMPTY as T

        /** create a Resource with Empty status and data **/
        fun <T> emptyWith(data: T): Resource<T> = Resource(ResourceStatus.Empty, data)
    }

    val isError: Boolean get() = status is ResourceStatus.Failure
    /**
     * Loading and success share a status and are told apart only by whether data is null, so a
     * success carrying null data reads as loading.
     */
    val isLoading: Boolean get() = status is ResourceStatus.Loading && data == null
    val isSuccess: Boolean get() = status is ResourceStatus.Loading && data != null
    val isEmpty: Boolean get() = status is ResourceStatus.Empty

    override fun toString(): String = "GHResource(status=$status, data=$data)"
}
