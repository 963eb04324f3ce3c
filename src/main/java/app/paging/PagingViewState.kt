package app.paging

import androidx.lifecycle.LiveData
import event.Event
import tc.m_2

/**
 * PagingViewState is a class that represents the view state of a paginated list screen
 **/
class PagingViewState<L, S>(
    val list: m_2<List<L>>,
    val state: LiveData<S>,
    val oneShotErrorEvents: LiveData<Event<Throwable>>,
    val onScreenInit: () -> Unit,
    val onLoadAfter: () -> Unit,
    val refreshManual: () -> Unit,
    val retryPagination: () -> Unit
)
