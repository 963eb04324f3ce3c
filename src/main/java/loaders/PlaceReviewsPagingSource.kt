/*
 * Pages forward through one place's reviews for the Paging library. The key is the next-page URL
 * from the previous response, read only for its offset query parameter. Results are mapped with
 * TourMapper.toTour, and failures become error results.
 */
package loaders

import android.net.Uri
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import app.dto.DtoPagedResponse
import app.mapper.TourMapper
import app.model2.Review
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import nl.selsaren.gohere.network.ReviewApi

class PlaceReviewsPagingSource(
    private val placeId: String,
    private val api: ReviewApi
) : RxPagingSource<String, Review>() {

    override fun loadSingle(params: LoadParams<String>): Single<LoadResult<String, Review>> {
        // A key ending in ?offset=40 gives 40. A missing key, a missing parameter or a non-numeric
        // value falls back to 0, the first page.
        val offset = params.key?.let { Uri.parse(it) }?.getQueryParameter("offset")?.toIntOrNull() ?: 0
        return api.getReviews(params.loadSize, offset, null, placeId, "user")
            .subscribeOn(Schedulers.io())
            .map { response ->
                val page = DtoPagedResponse(
                    response.count,
                    response.next,
                    response.previous,
                    response.results.orEmpty().map(TourMapper::toTour)
                )
                // The cast widens Page to LoadResult so onErrorReturn can emit an Error into the
                // same Single. Null results give an empty page.
                LoadResult.Page<String, Review>(
                    data = page.results.orEmpty(),
                    prevKey = null,
                    nextKey = page.next
                ) as LoadResult<String, Review>
            }
            .onErrorReturn { error -> LoadResult.Error(error) }
    }

    override fun getRefreshKey(state: PagingState<String, Review>): String? = null
}
