package loaders

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import app.bucketlist.AppSettings
import app.dto.FeedItem as DtoFeedItem
import app.feed.FeedItem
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
        // The key is null only on the first load, so the placeholder logic below applies once per
        // refresh.
        return feedApi.getFeed(page, params.loadSize)
            .subscribeOn(Schedulers.io())
            .map<LoadResult<String, FeedItem>> { feedPage ->
                val feedItems = feedPage.results.filterNotNull()
                    .map { item ->
                        when (item) {
                            is DtoFeedItem.ReviewItem -> FeedMapper.toReviewFeedItem(
                                item,
                                isOwnedByMe = item.data.user.id == configStore.mothershipAccountId
                            )
                            is DtoFeedItem.TweetItem -> FeedMapper.toTweetFeedItem(item)
                            is DtoFeedItem.FacebookItem -> FeedMapper.toFacebookFeedItem(item)
                            is DtoFeedItem.AdvertorialItem -> FeedMapper.toAdvertorialFeedItem(item)
                            is DtoFeedItem.InstagramItem -> FeedMapper.toInstagramFeedItem(item)
                        }
                    }
                    .let {
                        // On the first page a placeholder goes in right after the first item
                        if (isFirstPage && !showAllItems && it.isNotEmpty()) {
                            // For items [A, B, C] this gives [A, Placeholder, B, C]; an empty page
                            // gets no placeholder.
                            it.take(1) + listOf(FeedItem.Placeholder) + it.drop(1)
                        } else {
                            it
                        }
                    }

                // Paging only goes forward: prevKey is null and nextKey is the server's next page
                // token, null on the last page.
                LoadResult.Page(
                    data = feedItems,
                    prevKey = null,
                    nextKey = feedPage.nextPageToken
                )
            }
            .onErrorReturn { error -> LoadResult.Error(error) }
    }

    /**
     * Returning null makes every refresh restart from the first page, with the placeholder again.
     */
    override fun getRefreshKey(state: PagingState<String, FeedItem>): String? = null

    companion object
}
