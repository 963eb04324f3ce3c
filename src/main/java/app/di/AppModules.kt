/*
 * A Koin module for the HTTP stack. One cached base client is the source of both the authenticated
 * client and the image client. A Retrofit on the authenticated client creates the API interfaces.
 */
package app.di

import app.bucketlist.TokenStorage
import app.glide.media.OriginalSizeInterceptor
import app.logout.LogoutInteractor
import app.network.ApiModule
import data.api.UserRepository
import nl.selsaren.gohere.network.BootstrapApi
import nl.selsaren.gohere.network.LoginApi
import nl.selsaren.gohere.network.OtpApi
import nl.selsaren.gohere.network.TranslatorApi
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The HTTP stack and the APIs no feature module creates. The unqualified OkHttpClient is the
 * authenticated API client; "glide_http_client" loads images.
 */
object AppModules {

    /** The plain client with the HTTP cache that the other clients are built from. */
    private const val HTTP_CACHE_CLIENT = "http_cache_client"

    val module: Module = module {
        single { ApiModule.createGson() }

        single(named(HTTP_CACHE_CLIENT)) { ApiModule.createHttpCache(androidContext()) }

        // inject gives lazy references. LoginApi comes from the Retrofit that is built on this
        // very client, so it has to be resolved after the client exists, on first use.
        single<OkHttpClient> {
            ApiModule.createAuthenticatedClient(
                get(named(HTTP_CACHE_CLIENT)),
                androidContext(),
                inject<LoginApi>(),
                inject<TokenStorage>(),
                inject<UserRepository>(),
                inject<LogoutInteractor>(),
                get()
            )
        }

        // Built from the cached client with the shared default interceptor plus
        // OriginalSizeInterceptor. It is separate from the authenticated client.
        single(named("glide_http_client")) {
            ApiModule.withDefaultInterceptor(get(named(HTTP_CACHE_CLIENT)))
                .newBuilder()
                .addInterceptor(OriginalSizeInterceptor())
                .build()
        }

        // The unqualified get() for OkHttpClient resolves to the authenticated client above.
        single<Retrofit> { ApiModule.createRetrofit(get(), get()) }

        // Each API interface is created once from the shared Retrofit and then reused.
        single { get<Retrofit>().create(LoginApi::class.java) }

        single { get<Retrofit>().create(OtpApi::class.java) }

        single { get<Retrofit>().create(BootstrapApi::class.java) }

        single { get<Retrofit>().create(TranslatorApi::class.java) }
    }
}
