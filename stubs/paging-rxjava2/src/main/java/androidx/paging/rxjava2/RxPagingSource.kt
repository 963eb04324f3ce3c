// Stand-in for androidx.paging:paging-rxjava2: not served by Maven Central at the paging version in
// use (3.3.6). A PagingSource whose pages come from a Single.
package androidx.paging.rxjava2

import androidx.paging.PagingSource
import io.reactivex.Single
import kotlinx.coroutines.rx2.await

abstract class RxPagingSource<Key : Any, Value : Any> : PagingSource<Key, Value>() {

    /** Loads one page; errors should be returned as LoadResult.Error rather than signalled. */
    abstract fun loadSingle(params: LoadParams<Key>): Single<LoadResult<Key, Value>>

    /** Subscribes to [loadSingle] and disposes it when the load's coroutine is cancelled. */
    final override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> =
        loadSingle(params).await()
}
