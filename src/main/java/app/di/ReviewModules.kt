/*
 * Registers review dependencies with Koin: a Retrofit-built network ReviewApi, which
 * ReviewRepository wraps as the shared ReviewsApi, and TranslationRepository as the shared
 * LocaleApi. Each ViewModel takes one runtime parameter and pulls in these singletons. Koin
 * resolves definitions only when they are requested, so their order inside the module does not
 * matter.
 */
package app.di

import app.review.create.CreateReviewViewModel
import android.content.ContentResolver
import app.bucketlist.LocationStore
import app.bucketlist.UserPreferences
import review.WriteReview
import app.reviews.place.PlaceReviewsViewModel
import app.analytics.Tracker
import nl.selsaren.gohere.network.ReviewApi
import nl.selsaren.gohere.network.TranslatorApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import data.api.LocaleApi
import data.api.ReviewApi2 as ReviewsApi
import data.api.UserRepository
import app.repository.OwnProfileRepository
import app.repository.ReviewRepository
import app.repository.TranslationRepository

val reviewModule = module {
    single<ReviewApi> { get<Retrofit>().create(ReviewApi::class.java) }

    // ViewModels
    viewModel { (placeId: String) ->
        val reviewsApi = get<ReviewsApi>()
        val userPreferences = get<UserPreferences>()
        val ownProfileRepository = get<OwnProfileRepository>()
        val localeApi = get<LocaleApi>()
        // Arguments do not follow the resolution order above: ownProfileRepository comes before
        // localeApi, and userPreferences comes last.
        PlaceReviewsViewModel(placeId, reviewsApi, ownProfileRepository, localeApi, userPreferences)
    }

    viewModel { (writeReview: WriteReview) ->
        CreateReviewViewModel(writeReview, true, get<UserRepository>(), get<ReviewsApi>())
    }

    single<ReviewsApi> {
        // Bound as ReviewsApi, the alias for data.api.ReviewApi2, not as the network ReviewApi it
        // receives as its first argument.
        ReviewRepository(
            get<ReviewApi>(),
            get<ContentResolver>(),
            get<Tracker>(),
            get<UserPreferences>(),
            get<LocationStore>()
        )
    }

    single<LocaleApi> { TranslationRepository(get<TranslatorApi>()) }
}
