package app.paging

import androidx.lifecycle.LiveData
import util.Event
import io.reactivex.Observable
/**
 * PagingViewState is a class that represents the view state of a paginated list screen
 **/
class PagingViewState<L, S>(
    val list: Observable<List<L>>,
    val state: LiveData<S>,
    val oneShotErrorEvents: LiveData<Event<Throwable>>,
    val onScreenInit: () -> Unit,
    val onLoadAfter: () -> Unit,
    val refreshManual: () -> Unit,
    val retryPagination: () -> Unit
)
