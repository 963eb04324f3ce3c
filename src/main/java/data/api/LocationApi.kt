package data.api

import androidx.paging.PagingData
import feed.item.FeedItem

import io.reactivex.Flowable
/**
 * useCache decides whether the cache is read for these updates.
 */
interface LocationApi {

    /**
     * Get location updates.
     *
     * @param useCache whether to read from the cache
     * @return location updates
     */
    fun getLocationUpdates(useCache: Boolean): Flowable<PagingData<FeedItem>>

}
