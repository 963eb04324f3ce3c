package data.api

import app.paging2.p0_2

import feed.item.FeedItem

import tc.f_2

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
    fun getLocationUpdates(useCache: Boolean): f_2<p0_2<FeedItem>>

}
