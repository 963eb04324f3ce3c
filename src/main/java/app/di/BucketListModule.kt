/*
 * Declares the Koin bindings for the bucket-list features. It registers a Retrofit API, two
 * singleton repositories and several view models, most of which take their data source from the
 * BucketListRepository binding. Five different classes named BucketListViewModel are told apart
 * only by their fully qualified package names.
 */
package app.di

import app.bucketlist.BucketListApi2
import app.bucketlist.BucketListRepositoryImpl
import app.bucketlist.detail.BucketListDetailViewModel
import data.api.BucketListRepository
import app.model2.PlaceWithImage
import bucketlist.ui.SelectableBucketListViewModel
import nl.selsaren.gohere.network.BucketListApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

object BucketListModule {
    val module: Module = module {
        single {
            // Needs a Retrofit singleton from another module; create builds an implementation of
            // the API interface.
            get<Retrofit>().create(BucketListApi::class.java)
        }

        // Callers asking for BucketListApi2 get the imported BucketListRepositoryImpl, not the
        // app.repository class of the same name below.
        single<BucketListApi2> {
            BucketListRepositoryImpl()
        }

        single<BucketListRepository> {
            // Koin resolves api and cache by parameter type, so matching definitions must exist in
            // the loaded modules.
            app.repository.BucketListRepositoryImpl(
                api = get(),
                cache = get()
            )
        }

        viewModel {
            app.bucketlist2.BucketListViewModel(
                state = get(),
                userRepository = get()
            )
        }

        viewModel {
            app.bucketlist4.BucketListViewModel(
                bucketListRepository = get()
            )
        }

        // The caller must pass the list id through parametersOf, and it may be null here.
        viewModel { (listId: String?) ->
            app.bucketlist3.BucketListViewModel(
                listId = listId,
                bucketListRepository = get()
            )
        }

        // The id passed through parametersOf must be a non-null String, or resolving the parameter
        // fails.
        viewModel { (bucketListId: String) ->
            BucketListDetailViewModel(
                bucketListId = bucketListId,
                bucketListRepository = get(),
                configStore = get()
            )
        }

        viewModel { (listId: String) ->
            app.bucketlist5.BucketListViewModel(
                bucketListId = listId,
                bucketListRepository = get()
            )
        }

        // A PlaceWithImage must be supplied through parametersOf when this view model is
        // requested.
        viewModel { (placeWithImage: PlaceWithImage) ->
            SelectableBucketListViewModel(
                placeWithImage = placeWithImage,
                bucketListRepository = get()
            )
        }

        viewModel { (listId: String) ->
            syvatra.BucketListViewModel(
                bucketListId = listId,
                bucketListRepository = get()
            )
        }
    }
}
