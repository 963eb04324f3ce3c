/*
 * Paging states in which only the paging error and the fullscreen error carry a throwable.
 */
package app.invite

sealed class PagingState {
    object Loading : PagingState()
    object Empty : PagingState()
    object Finished : PagingState()
    object Refreshing : PagingState()
    data class PagingError(val throwable: Throwable) : PagingState()
    object Idle : PagingState()
    data class FullscreenError(val throwable: Throwable) : PagingState()
}
