/*
 * Wires the feed screen: the Retrofit feed API, a repository built on it, and the FeedViewModel
 * that consumes them.
 */
package app.di

import data.api.LocationApi as FeedRepository
import feed.FeedViewModel
import nl.selsaren.gohere.network.FeedApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

object FeedModule {
    val module: Module = module {
        single { get<Retrofit>().create(FeedApi::class.java) }

        viewModel {
            FeedViewModel(
                feedRepository = get(),
                userRepository = get(),
                analyticsTracker = get(),
                bucketListRepository = get(),
            )
        }

        // FeedRepository is an import alias for data.api.LocationApi, so this binding is
        // registered and looked up under LocationApi.
        single<FeedRepository> {
            app.repository.FeedRepositoryImpl(
                feedApi = get(),
                configStore = get()
            )
        }
    }
}
