package app.paging

import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * [BasePaginator] is an abstract class that provides a way to handle pagination-related operations.
 *
 * It is designed to be extended by specific paginators that handle pagination for different types of data.
 *
 * This class handles the loading of initial data, pages of data, error handling, and state management.
 *
 * @param T The type of data that this paginator handles.
 */
@Suppress("UNUSED", "MemberVisibilityCanBePrivate")
abstract class BasePaginator<T> {

    /**
     * Loading blocks overlapping page loads, failed blocks further loads until retry, hasMore
     * stops paging after an empty page.
     */
    private val loading: AtomicBoolean = AtomicBoolean(false)
    private val failed: AtomicBoolean = AtomicBoolean(false)
    private val hasMore: AtomicBoolean = AtomicBoolean(false)

    private var pendingAction: () -> Unit = {}
    private var disposable: Disposable = Disposables.disposed()

    /**
     * Fetches the initial data.
     *
     * @return A single that, when loaded, contains a [List] of items of type [T].
     */
    abstract fun getInitialSingle(): Single<List<T>>

    /**
     * Fetches the next page of data.
     *
     * @return A single that, when loaded, contains a [List] of items of type [T].
     */
    abstract fun getPaginationSingle(): Single<List<T>>

    /**
     * Shows the initial loading state of the screen.
     *
     * @param force A [Boolean] indicating whether the operation is being forced.
     * @param hasItems A [Boolean] indicating whether the screen already has items.
     */
    abstract fun showInitialLoading(force: Boolean, hasItems: Boolean)

    /**
     * Hides the loading state of the screen.
     */
    abstract fun hideLoading()

    /**
     * Shows the loading state of the screen when loading a new page of data.
     */
    abstract fun showPageLoading()

    /**
     * Called when a new page of data has been loaded.
     */
    abstract fun onPageLoaded()

    /**
     * Returns the number of items currently loaded by this paginator.
     *
     * @return The number of items currently loaded.
     */
    abstract fun getItemCount(): Int

    /**
     * Indicates whether the paginator has loaded any items.
     *
     * @param hasItems A [Boolean] indicating whether the paginator has loaded any items.
     */
    abstract fun setHasItems(hasItems: Boolean)

    /**
     * Adds items to the data source used by this paginator.
     *
     * @param items A [List] of items to be added.
     */
    abstract fun addItems(items: List<T?>)

    /**
     * Handles an error that occurred during the initial loading of data.
     *
     * @param force A [Boolean] indicating whether the operation is being forced.
     * @param hasItems A [Boolean] indicating whether the screen already has items.
     * @param throwable A [Throwable] representing the error that occurred.
     */
    abstract fun onInitialError(force: Boolean, hasItems: Boolean, throwable: Throwable)

    /**
     * Handles an error that occurred during the loading of a page of data.
     *
     * @param throwable A [Throwable] representing the error that occurred.
     */
    abstract fun onPageError(throwable: Throwable)

    private fun loadInitial(force: Boolean, hasItems: Boolean) {
        showInitialLoading(force, hasItems)
        // Disposing first drops any running request, so only the newest load delivers results.
        disposable.dispose()
        disposable = getInitialSingle()
            .subscribeOn(Schedulers.io())
            .subscribeBy({ throwable ->
                loading.set(false)
                onInitialError(force, hasItems, throwable)
            }) { list ->
                loading.set(false)
                hideLoading()
                // An empty first response leaves hasMore false, so loadMore will not try to
                // page.
                if (list.isNotEmpty()) {
                    addItems(list)
                    // hasMore is only ever set true here, so paging begins only after a non-empty
                    // initial load.
                    hasMore.set(true)
                }
                setHasItems(list.isNotEmpty())
            }
    }

    private fun loadNextPage() {
        showPageLoading()
        disposable.dispose()
        disposable = getPaginationSingle()
            .subscribeOn(Schedulers.io())
            .subscribeBy({ throwable ->
                loading.set(false)
                failed.set(true)
                onPageError(throwable)
            }) { list ->
                loading.set(false)
                // An empty page marks the end of the data; later calls stop at canLoadMore.
                if (list.isNotEmpty()) addItems(list) else hasMore.set(false)
                onPageLoaded()
            }
    }
    private fun canLoadMore(): Boolean {
        return !loading.get() && !failed.get() && hasMore.get()
    }

    private fun checkEmptyState(force: Boolean) {
        disposable.dispose()
        loading.set(true)
        // The item count is read inside the single so it is taken on the observing scheduler, just
        // before the initial load.
        disposable = Single.fromCallable { getItemCount() }
            .subscribeOn(Schedulers.io())
            .subscribeBy { count ->
                val hasItems = count > 0
                loadInitial(force, hasItems)
            }
    }

    /**
     * Clears the error flag and repeats the last pending load attempt.
     */
    fun retry() {
        failed.set(false)
        // Repeats the last loadMore attempt; before any loadMore call this does nothing.
        pendingAction.invoke()
    }

    /**
     * Loads the next page if no load is running, no error is pending and more items are available.
     *
     * The attempt is remembered so that [retry] can repeat it.
     */
    fun loadMore() {
        // Saved so that retry can run the same guarded attempt again.
        pendingAction = {
            if (canLoadMore()) {
                // Set before the request starts so a second call in the meantime sees the load as
                // running.
                loading.set(true)
                loadNextPage()
            }
        }
        pendingAction.invoke()
    }

    /**
     * Checks whether items already exist and reloads the initial data.
     */
    fun refresh() {
        checkEmptyState(false)
    }

    /**
     * Same as [refresh], with the force flag set.
     */
    fun forceRefresh() {
        checkEmptyState(true)
    }
}
