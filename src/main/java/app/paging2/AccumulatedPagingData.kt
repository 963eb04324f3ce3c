package app.paging2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * Shares the events of [parent] through a [Multicaster] running in [scope].
 */
private class AccumulatedPagingData<T : Any> internal constructor(
    private val scope: CoroutineScope,
    private val parent: PagingDataWrapper<T>,
    val listener: PagingEventListener? = null,
) {
    /**
     * The listener fires when the parent flow's collection starts and when it completes, including
     * on failure or cancellation.
     */
    private val accumulated = Multicaster(parent.flow.onStart {
        listener?.onStart()
    }.onCompletion {
        listener?.onComplete()
    }, scope)

    /**
     * Each read builds a new wrapper around the same shared flow and the parent's receiver.
     */
    val pagingData get() = PagingDataWrapper(accumulated.flow, parent.receiver)

    suspend fun collectOnce() {
        accumulated.close()
    }
}
