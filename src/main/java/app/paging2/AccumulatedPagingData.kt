@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.paging2

import androidx.paging.ActiveFlowTracker
import androidx.paging.ActiveFlowTracker.FlowType.PAGED_DATA_FLOW
import androidx.paging.CachedPageEventFlow
import androidx.paging.PagingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * Shares the events of [parent] through a [CachedPageEventFlow] running in [scope].
 */
private class AccumulatedPagingData<T : Any> internal constructor(
    private val scope: CoroutineScope,
    private val parent: PagingData<T>,
    val listener: ActiveFlowTracker? = null,
) {
    /**
     * The listener fires when the parent flow's collection starts and when it completes, including
     * on failure or cancellation.
     */
    private val accumulated = CachedPageEventFlow(parent.flow.onStart {
        listener?.onStart(PAGED_DATA_FLOW)
    }.onCompletion {
        listener?.onComplete(PAGED_DATA_FLOW)
    }, scope)

    /**
     * Each read builds a new wrapper around the same shared flow and the parent's receivers.
     */
    val pagingData get() = PagingData(accumulated.downstreamFlow, parent.uiReceiver, parent.hintReceiver)

    suspend fun collectOnce() {
        accumulated.close()
    }
}
