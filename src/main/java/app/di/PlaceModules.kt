package app.di

import android.app.Application
import android.content.Context
import app.gohere.kilivilla.R
import app.bucketlist.AppPreferences
import app.bucketlist.AppSettings
import app.bucketlist.CategoryPreferences
import nearby.NearbyViewModel
import mapapi.LatLng2
import filter.FilterViewModel
import app.analytics.Tracker
import app.map.MapConfiguration
import app.map.NearbyMapViewModel
import nl.selsaren.gohere.network.PlaceApi
import app.model2.Place
import app.model2.PlaceFilters
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.place.detail.PlaceDetailViewModel
import retrofit2.Retrofit
import placesearch.PlaceSearchViewModel
import placesearch.PlaceSearchViewModel2
import placesearch.SearchViewModel
import data.api.BucketListRepository
import data.api.PlacesApi
import data.api.UserRepository
import data.api.AddressApi
import app.repository.PlaceRepositoryImpl

val placeModule = module {
    // Retrofit builds the interface proxy once, so a Retrofit definition must be registered in
    // Koin.
    single<PlaceApi> { get<Retrofit>().create(PlaceApi::class.java) }

    single<PlacesApi> {
        // Dependencies are resolved in this order before the repository is built
        val placeApi = get<PlaceApi>()
        val tracker = get<Tracker>()
        val appSettings = get<AppSettings>()
        val appPreferences = get<AppPreferences>()
        val categoryPreferences = get<CategoryPreferences>()
        // Arguments follow the constructor's order, not the resolution order above, so
        // categoryPreferences comes second.
        PlaceRepositoryImpl(placeApi, categoryPreferences, tracker, appPreferences, appSettings)
    }

    // As a single, this reads the card height (pixels, as getDimension returns) and screen width
    // once; later width changes such as rotation are not picked up.
    single {
        MapConfiguration(
            get<Context>().resources.getDimension(R.dimen.place_card_image_height),
            get<Context>().resources.displayMetrics.widthPixels
        )
    }

    viewModel {
        val application = get<Application>()
        val userRepository = get<UserRepository>()
        val placesApi = get<PlacesApi>()
        val locationRepository = get<AddressApi>()
        val bucketListRepository = get<BucketListRepository>()
        val appSettings = get<AppSettings>()
        NearbyViewModel(
            application,
            userRepository,
            placesApi,
            locationRepository,
            bucketListRepository,
            appSettings
        )
    }

    viewModel {
        val userRepository = get<UserRepository>()
        val placesApi = get<PlacesApi>()
        val locationRepository = get<AddressApi>()
        val tracker = get<Tracker>()
        val mapConfiguration = get<MapConfiguration>()
        NearbyMapViewModel(userRepository, placesApi, locationRepository, tracker, mapConfiguration)
    }

    // Callers supply the Place through parametersOf.
    viewModel { (place: Place) ->
        // Arguments in the constructor's order: place, user, place and location repositories by
        // their constructor types, tracker, AppSettings (Uber client id), bucket lists.
        PlaceDetailViewModel(
            place,
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Parameters are positional: PlaceSearchFragment passes parametersOf(location, showSuggestions,
    // poiOnly) in this order; swapping the two Booleans still compiles.
    viewModel { (searchLocation: LatLng2, useHistory: Boolean, openOnly: Boolean) ->
        PlaceSearchViewModel2(searchLocation, useHistory, openOnly, get<PlacesApi>())
    }

    viewModel { SearchViewModel() }

    viewModel { PlaceSearchViewModel(get(), get()) }

    // FilterDialog passes the filters in use through parametersOf.
    viewModel { (filters: PlaceFilters) ->
        FilterViewModel(filters, get<PlacesApi>())
    }
}
