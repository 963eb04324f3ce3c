/*
 * Forwards each paging call from the screen to the matching callback in the pagingState that the
 * subclass supplies; only refreshManually may be overridden.
 */
package app.paging

import androidx.lifecycle.ViewModel

abstract class BasePagingViewModel<L, S>: ViewModel() {
    abstract val pagingState: PagingViewState<L, S>
    fun loadNextPage() {
        pagingState.onLoadAfter()
    }

    fun initScreen() {
        pagingState.onScreenInit()
    }

    open fun refreshManually() {
        pagingState.refreshManual()
    }

    fun retryPagination() {
        pagingState.retryPagination()
    }
}
