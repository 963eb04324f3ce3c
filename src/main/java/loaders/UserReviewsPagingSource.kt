/*
 * Pages through one user's reviews for the Paging library, keyed by page URLs whose offset query
 * parameter picks the start. Loads run on the IO scheduler, may record the total review count for
 * analytics, and map results with TourMapper.toTour. Each ownReviewsUpdate emission invalidates
 * the source. getRefreshKey rebuilds an offset near the anchor so a reload resumes around the
 * visible position.
 */
package loaders

import android.net.Uri
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import app.analytics.MixpanelTracker
import app.analytics.Tracker
import app.dto.DtoPagedResponse
import app.mapper.TourMapper
import app.model2.Review
import app.ui.withQueryParameter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import nl.selsaren.gohere.network.ReviewApi

class UserReviewsPagingSource(
    private val userId: String,
    private val api: ReviewApi,
    private val ghiAnalyticsTracker: Tracker,
    private val tracksAnalytics: Boolean,
    private val ownReviewsUpdate: Observable<Unit>
) : RxPagingSource<String, Review>() {

    init {
        // An own review added, edited or deleted makes this source stale, so the pager loads anew.
        val updates = ownReviewsUpdate.subscribe { invalidate() }
        // Disposing on invalidation stops a source that is already invalid from keeping its
        // ownReviewsUpdate subscription.
        registerInvalidatedCallback { updates.dispose() }
    }

    override fun loadSingle(params: LoadParams<String>): Single<LoadResult<String, Review>> {
        // No key, or no numeric offset in it, means offset 0.
        val offset = params.key?.let { Uri.parse(it) }?.getQueryParameter("offset")?.toIntOrNull() ?: 0
        return api.getReviews(params.loadSize, offset, userId, null, null)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { response ->
                if (tracksAnalytics) {
                    // This runs only on success and before mapping, so failed loads report
                    // nothing.
                    ghiAnalyticsTracker.setUserProperty(MixpanelTracker.UserProperty.REVIEW_COUNT, response.count)
                }
            }
            .map { response ->
                val page = DtoPagedResponse(
                    response.count,
                    response.next,
                    response.previous,
                    response.results?.map(TourMapper::toTour).orEmpty()
                )
                // The previous link is kept as prevKey, so paging can also extend backward.
                LoadResult.Page<String, Review>(
                    data = page.results.orEmpty(),
                    prevKey = page.previous,
                    nextKey = page.next
                ) as LoadResult<String, Review>
            }
            .onErrorReturn { error -> LoadResult.Error(error) }
    }

    override fun getRefreshKey(state: PagingState<String, Review>): String? {
        val anchorPosition = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchorPosition) ?: return null
        // The anchor page's offset is derived from a neighbouring page key
        val prevUri = page.prevKey?.let { prev -> Uri.parse(prev) }
        val prevOffset = prevUri?.getQueryParameter("offset")?.toIntOrNull()
        if (prevUri != null && prevOffset != null) {
            // With pageSize 20 and a prevKey offset of 20, the refresh key carries offset 40, the
            // anchor page's own start.
            return prevUri.withQueryParameter("offset", (prevOffset + state.config.pageSize).toString())
                .toString()
        }
        if (prevUri != null) {
            // A previous URL without a numeric offset is returned unchanged.
            return prevUri.toString()
        }
        val nextUri = page.nextKey?.let { next -> Uri.parse(next) }
        val nextOffset = nextUri?.getQueryParameter("offset")?.toIntOrNull()
        if (nextUri != null && nextOffset != null) {
            // With pageSize 20 and a nextKey offset of 60, the refresh key carries offset 40.
            return nextUri.withQueryParameter("offset", (nextOffset - state.config.pageSize).toString())
                .toString()
        }
        // With neither key usable, the refresh starts from the first page.
        return null
    }
}
