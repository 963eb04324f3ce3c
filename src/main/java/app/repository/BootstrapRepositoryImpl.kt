/*
 * Fetches the app's startup configuration and spreads it across three local stores. loadBootstrap
 * completes only after every value is stored, because store runs in doOnSuccess before the success
 * becomes a completion.
 */
package app.repository

import app.bucketlist.AppSettings
import app.bucketlist.CategoryPreferences
import app.bucketlist.RegionDataCache
import app.dto.DtoBootstrap
import data.api.BootstrapRepository
import io.reactivex.Completable
import nl.selsaren.gohere.network.BootstrapApi

/**
 * GET bootstrap/ into [AppSettings], [CategoryPreferences] and [RegionDataCache].
 */
class BootstrapRepositoryImpl(
    private val api: BootstrapApi,
    private val configStore: AppSettings,
    private val categoryStore: CategoryPreferences,
    private val regionDataCache: RegionDataCache
) : BootstrapRepository {

    /**
     * If store throws, the values written before the failing step stay written, and the
     * Completable ends with that error.
     */
    override fun loadBootstrap(): Completable =
        api.getBootstrap()
            .doOnSuccess(::store)
            .ignoreElement()

    /**
     * Copies each DTO field to its store as it arrives, with no validation or defaults.
     */
    private fun store(bootstrap: DtoBootstrap) {
        configStore.bannerId = bootstrap.bannerId
        configStore.uberClientId = bootstrap.uberClientId
        configStore.mothershipAccountId = bootstrap.mothershipAccountId
        configStore.promotedPlacesSearchRadius = bootstrap.promotedPlacesSearchRadius
        configStore.mapRadius = bootstrap.mapRadius
        configStore.iosAppId = bootstrap.iosAppId
        configStore.iosStoreId = bootstrap.iosStoreId
        categoryStore.setCategories(bootstrap.categories)
        regionDataCache.setRegionData(bootstrap.regions)
        regionDataCache.setBiasLocation(bootstrap.biasLocation)
    }
}
