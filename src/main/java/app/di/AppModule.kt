/*
 * A Koin module of singletons. The private preferences file backs RxSharedPreferences and the
 * preference stores, which in turn feed the repositories and the sign-out use case. Each get() is
 * resolved by type when its singleton is first requested, so every constructor argument needs a
 * binding in some loaded module.
 */
package app.di

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.location.Geocoder
import app.bucketlist.AppPreferences
import app.bucketlist.AppSettings
import app.bucketlist.CategoryPreferences
import app.bucketlist.RegionDataCache
import app.bucketlist.TokenStorage
import app.bucketlist.UserPreferences
import app.logout.LogoutInteractor
import app.repository.BootstrapRepositoryImpl
import app.repository.CountryRegionLocator
import app.repository.DeepLinkRepositoryImpl
import app.repository.LoginRepository
import app.repository.UserRepositoryImpl
import app.session.SignOutUseCase
import com.f2prateek.rx.preferences2.RxSharedPreferences
import data.api.AddressApi
import data.api.AuthRepository
import data.api.BootstrapRepository
import data.api.DeepLinkHandler
import data.api.UserRepository
import map.bounds.MapFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Local stores and the repositories no feature module provides.
 */
object AppModule {

    private const val PREFERENCES_NAME = "app_preferences"

    val appModule: Module = module {
        // MODE_PRIVATE keeps the file readable only by this app.
        single<SharedPreferences> { androidContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE) }

        single { RxSharedPreferences.create(get()) }

        single<ContentResolver> { androidContext().contentResolver }

        single { Geocoder(androidContext()) }

        single { TokenStorage(get()) }

        single { UserPreferences(get(), get()) }

        single { AppSettings(get()) }

        single { AppPreferences(get()) }

        single { CategoryPreferences(get(), get()) }

        single { RegionDataCache(get(), get()) }

        // The map viewer is created directly here instead of being resolved from Koin, so each
        // locator gets its own viewer.
        single<AddressApi> { CountryRegionLocator(androidContext(), get(), get(), get(), MapFactory.createViewer(androidContext())) }

        single<UserRepository> { UserRepositoryImpl(get(), get(), get(), get()) }

        // The four arguments are resolved by type, so their order must follow the constructor's
        // parameters.
        single<AuthRepository> { LoginRepository(get(), get(), get(), get()) }

        single<BootstrapRepository> { BootstrapRepositoryImpl(get(), get(), get(), get()) }

        single<DeepLinkHandler> { DeepLinkRepositoryImpl() }

        // Nine dependencies resolved by type. Their order must match the constructor's parameters,
        // and each one must be bound somewhere.
        single<LogoutInteractor> { SignOutUseCase(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    }
}
