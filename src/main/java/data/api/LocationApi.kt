package data.api

import androidx.paging.PagingData
import feed.item.FeedItem

import io.reactivex.Flowable
/**
 * allLanguages decides whether feed items in every language are shown.
 */
interface LocationApi {

    /**
     * Get the feed.
     *
     * @param allLanguages whether to show items in every language
     * @return the feed pages
     */
    fun getFeed(allLanguages: Boolean): Flowable<PagingData<FeedItem>>

}
