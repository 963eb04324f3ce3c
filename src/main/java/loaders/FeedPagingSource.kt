/*
 * Loads the feed a page at a time for the Paging library, keyed by a string page token where a
 * null key means the first page. Null entries are dropped, each DTO variant is mapped to its feed
 * item type, and on the first page a loading placeholder may be spliced in. Failures become error
 * results, not stream errors.
 */
package loaders

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import app.bucketlist.AppSettings
import app.dto.FeedItem as DtoFeedItem
import feed.item.FeedItem
import app.mapper.FeedMapper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import nl.selsaren.gohere.network.FeedApi

class FeedPagingSource(
    private val feedApi: FeedApi,
    private val showAllItems: Boolean,
    private val configStore: AppSettings
) : RxPagingSource<String, FeedItem>() {

    override fun loadSingle(params: LoadParams<String>): Single<LoadResult<String, FeedItem>> {
        val page = params.key
        val isFirstPage = page == null
        // The request runs on the IO scheduler. The when below has no else branch, so every
        // DtoFeedItem subtype needs its own mapping. Reviews count as featured when the author id
        // equals configStore.mothershipAccountId.
        return feedApi.getFeed(page, params.loadSize)
            .subscribeOn(Schedulers.io())
            .map<LoadResult<String, FeedItem>> { feedPage ->
                val feedItems = feedPage.results.filterNotNull()
                    .map { item ->
                        when (item) {
                            is DtoFeedItem.ReviewItem -> FeedMapper.toTextFeed(
                                item,
                                featured = item.data.user.id == configStore.mothershipAccountId
                            )
                            is DtoFeedItem.TweetItem -> FeedMapper.toPhotoFeed(item)
                            is DtoFeedItem.FacebookItem -> FeedMapper.toVideoFeed(item)
                            is DtoFeedItem.AdvertorialItem -> FeedMapper.toAlbumFeed(item)
                            is DtoFeedItem.InstagramItem -> FeedMapper.toCardFeed(item)
                        }
                    }
                    .let {
                        // On the first page a placeholder goes in right after the first item
                        if (isFirstPage && !showAllItems && it.isNotEmpty()) {
                            // For items [A, B, C] this gives [A, Loading, B, C]; an empty page
                            // gets no placeholder.
                            it.take(1) + listOf(FeedItem.Loading) + it.drop(1)
                        } else {
                            // Later pages, an empty first page, or showAllItems leave the mapped
                            // list unchanged.
                            it
                        }
                    }

                // prevKey is null, so paging only extends forward. A null nextPageToken marks the
                // last page.
                LoadResult.Page(
                    data = feedItems,
                    prevKey = null,
                    nextKey = feedPage.nextPageToken
                )
            }
            .onErrorReturn { error -> LoadResult.Error(error) }
    }

    /**
     * Null makes a refresh start again from the first page, which brings the placeholder back.
     */
    override fun getRefreshKey(state: PagingState<String, FeedItem>): String? = null

    companion object
}
