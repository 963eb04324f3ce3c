/*
 * Exposes the feed as a paged RxJava `Flowable`. Each call builds a new `Pager` that loads pages
 * of 20 items without placeholders from a `FeedPagingSource`.
 */
package app.repository

import loaders.FeedPagingSource

import feed.item.FeedItem

import nl.selsaren.gohere.network.FeedApi

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.rxjava2.flowable
import data.api.LocationApi

import io.reactivex.Flowable
import app.bucketlist.AppSettings

class FeedRepositoryImpl(
    private val feedApi: FeedApi,
    private val configStore: AppSettings
) : LocationApi {

    override fun getFeed(allLanguages: Boolean): Flowable<PagingData<FeedItem>> {
        return Pager(
            PagingConfig(
                pageSize = PAGE_SIZE,
                enablePlaceholders = false,
                initialLoadSize = PAGE_SIZE,
            )
        ) {
            // Paging calls this factory again after every invalidation, so each refresh gets a
            // fresh paging source carrying the same `allLanguages` flag and settings.
            FeedPagingSource(feedApi, allLanguages, configStore)
        }.flowable
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
