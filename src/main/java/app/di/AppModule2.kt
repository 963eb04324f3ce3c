/*
 * Registers Koin definitions for the own-profile, reviews, other-profile, edit-profile and logout
 * screens, each built by a private function object that resolves its constructor dependencies from
 * the calling Scope. The three single definitions build one ProfileApi from the shared Retrofit,
 * one OwnProfileStore bound as LocationStore, and one OwnProfileRepository on top of both. Every
 * view model here that asks for OwnProfileRepository therefore gets that same instance. Two view
 * model definitions read a launch argument at index 0 of ParametersHolder, which the caller must
 * pass with parametersOf.
 */
package app.di

import android.content.ContentResolver
import app.analytics.Tracker
import app.bucketlist.LocationStore
import app.bucketlist.OwnProfileStore
import app.bucketlist.UserPreferences
import data.api.BucketListRepository
import data.api.ReviewApi2 as ReviewRepository
import data.api.UserRepository
import app.logout.LogoutInteractor
import app.model2.ProfileMode
import app.repository.FriendsRepository2
import app.repository.OwnProfileRepository
import app.reviews.ReviewsViewModel
import editprofile.EditProfileViewModel
import nl.selsaren.gohere.network.OtpApi
import nl.selsaren.gohere.network.ProfileApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ownprofile.OwnProfileViewModel
import retrofit2.Retrofit
import ui.FriendsProfileViewModel as OtherProfileViewModel
import ui.moremenu.LogoutViewModel

val appModule2 = module {
    // Because this definition is single, Retrofit.create runs once. Retrofit itself has no
    // definition here and must come from another loaded module.
    single(definition = ProfileApiDef)
    single(definition = DefaultServiceDef)
    single(definition = ProfileRepositoryDef)
    viewModel(definition = ProfileViewModelDef)
    viewModel(definition = ArgViewModelDef)
    viewModel(definition = NamedArgViewModelDef)
    viewModel(definition = OtpViewModelDef)
    viewModel(definition = SessionViewModelDef)
}

private object ProfileApiDef : (Scope, ParametersHolder) -> ProfileApi {
    override fun invoke(scope: Scope, params: ParametersHolder): ProfileApi {
        return scope.get<Retrofit>(Retrofit::class, null, null).create(ProfileApi::class.java)
    }
}


private object DefaultServiceDef : (Scope, ParametersHolder) -> LocationStore {
    override fun invoke(scope: Scope, params: ParametersHolder): LocationStore {
        // The definition's type is LocationStore, so a lookup by the OwnProfileStore class would
        // not find it.
        return OwnProfileStore()
    }
}

private object ProfileRepositoryDef : (Scope, ParametersHolder) -> OwnProfileRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): OwnProfileRepository {
        // ProfileApi and LocationStore come from this module. UserPreferences and Tracker are not
        // defined here, so resolution fails at first use unless another loaded module provides
        // them.
        val dep = scope.get<ProfileApi>(ProfileApi::class, null, null)
        val dependency: LocationStore =
            scope.get(LocationStore::class, null,null)
        val preferences: UserPreferences =
            scope.get(UserPreferences::class, null,null)
        val tracker: Tracker =
            scope.get(Tracker::class, null,null)
        return OwnProfileRepository(dep, dependency, preferences, tracker)
    }
}

private object ProfileViewModelDef : (Scope, ParametersHolder) -> OwnProfileViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): OwnProfileViewModel {
        // Resolves the single OwnProfileRepository, the same instance that EditProfileViewModel
        // receives below.
        val dep = scope.get<OwnProfileRepository>(OwnProfileRepository::class, null, null)
        return OwnProfileViewModel(dep)
    }
}

private object ArgViewModelDef : (Scope, ParametersHolder) -> ReviewsViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ReviewsViewModel {
        // The caller must pass a ProfileMode as the first parametersOf value, e.g.
        // parametersOf(mode). ReviewRepository is the local alias for ReviewApi2.
        val profileMode = params.elementAt<ProfileMode>(0, ProfileMode::class)
        val reviewRep = scope.get<ReviewRepository>(ReviewRepository::class, null, null)
        val bucketListRep = scope.get<BucketListRepository>(BucketListRepository::class, null, null)
        return ReviewsViewModel(profileMode, reviewRep, bucketListRep)
    }
}

private object NamedArgViewModelDef : (Scope, ParametersHolder) -> OtherProfileViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): OtherProfileViewModel {
        // The profile id is the first parametersOf value and must be a String. The other three
        // dependencies come from the scope.
        val id = params.elementAt<String>(0, String::class)
        val dep = scope.get<ProfileApi>(ProfileApi::class, null, null)
        return OtherProfileViewModel(
            id,
            dep,
            scope.get<UserPreferences>(UserPreferences::class, null, null),
            scope.get<FriendsRepository2>(FriendsRepository2::class, null, null)
        )
    }
}

private object OtpViewModelDef : (Scope, ParametersHolder) -> EditProfileViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): EditProfileViewModel {
        // This shares the single OwnProfileRepository with OwnProfileViewModel. ContentResolver is
        // not defined in this module.
        val profileRep = scope.get<OwnProfileRepository>(OwnProfileRepository::class, null, null)
        val otpApi = scope.get<OtpApi>(OtpApi::class, null, null)
        val contentResolver = scope.get<ContentResolver>(ContentResolver::class, null, null)
        return EditProfileViewModel(profileRep, otpApi, contentResolver)
    }
}

private object SessionViewModelDef : (Scope, ParametersHolder) -> LogoutViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LogoutViewModel {
        val dep = scope.get<LogoutInteractor>(LogoutInteractor::class, null, null)
        val dependency =
            scope.get<UserRepository>(UserRepository::class, null, null)
        return LogoutViewModel(dep, dependency)
    }
}
