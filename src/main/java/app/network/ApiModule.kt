/*
 * Builds the Gson parser, OkHttp clients and Retrofit instance for the network layer, creating new
 * objects on each call and keeping no state. createHttpCache makes a base client with a disk
 * cache. The other client builders derive from a parent through newBuilder, which shares the
 * parent's connection pool, dispatcher and cache. createRetrofit then binds a chosen client to a
 * Gson instance.
 */
package app.network

import android.content.Context
import app.bucketlist.TokenStorage
import app.dto.FeedItem
import app.res.LocationConstants
import app.gohere.support.CacheUtils
import app.gson.LatLng2Adapter
import app.gson.PolylineBuilderAdapter
import app.gson.RuntimeTypeAdapterFactory
import app.http.DefaultInterceptor
import app.logout.LogoutInteractor
import network.interceptor.AcceptLanguageInterceptor
import network.interceptor.ApiKeyInterceptor
import network.interceptor.AuthTokenInterceptor
import network.interceptor.ErrorInterceptor
import network.interceptor.TokenAuthenticator
import network.interceptor.UserAgentInterceptor
import data.api.UserRepository
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import mapapi.LatLng2
import mapapi.PolylineBuilder
import nl.selsaren.gohere.network.LoginApi
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiModule {

    /**
     * Returns a copy of the parent with DefaultInterceptor appended and leaves the parent
     * unchanged.
     */
    fun withDefaultInterceptor(parentHttpClient: OkHttpClient): OkHttpClient {
        return parentHttpClient.newBuilder()
                .addInterceptor(DefaultInterceptor())
                .build()
    }

    fun createGson(): Gson {
        // Picks the FeedItem subclass from each JSON object's "kind" field, so "review" becomes
        // ReviewItem. These five labels are the only ones registered.
        val feedItemAdapter = RuntimeTypeAdapterFactory
                .of<FeedItem>(FeedItem::class.java, "kind", true, true)
                .registerSubtype<FeedItem.TweetItem>(FeedItem.TweetItem::class.java, "tweet")
                .registerSubtype<FeedItem.ReviewItem>(FeedItem.ReviewItem::class.java, "review")
                .registerSubtype<FeedItem.FacebookItem>(FeedItem.FacebookItem::class.java, "facebook")
                .registerSubtype<FeedItem.AdvertorialItem>(FeedItem.AdvertorialItem::class.java, "advertorial")
                .registerSubtype<FeedItem.InstagramItem>(FeedItem.InstagramItem::class.java, "instagram")

        return GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ssZ")
                .registerTypeAdapterFactory(feedItemAdapter)
                .registerTypeAdapter(LatLng2::class.java, LatLng2Adapter())
                .registerTypeAdapter(PolylineBuilder::class.java, PolylineBuilderAdapter())
                .create()
    }

    fun createAuthenticatedClient(parentHttpClient: OkHttpClient,
                                  context: Context,
                                  api: Lazy<LoginApi>,
                                  tokenStore: Lazy<TokenStorage>,
                                  userRepo: Lazy<UserRepository>,
                                  logoutInteractor: Lazy<LogoutInteractor>,
                                  gson: Gson): OkHttpClient {
        // Logging is wired in but set to NONE, so it records nothing until the level is raised.
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE

        // On the way out, interceptors run in the order added, so every header is set before
        // ErrorInterceptor and logging run. On the way back, those two see the response first.
        // OkHttp consults the authenticator only on a 401 reply.
        return parentHttpClient.newBuilder()
                .authenticator(TokenAuthenticator(api, tokenStore, context, userRepo, logoutInteractor))
                .addInterceptor(ApiKeyInterceptor())
                .addInterceptor(AcceptLanguageInterceptor())
                .addInterceptor(UserAgentInterceptor())
                .addInterceptor(AuthTokenInterceptor(tokenStore))
                .addInterceptor(ErrorInterceptor(gson))
                .addInterceptor(logging)
                .build()
    }

    fun createHttpCache(context: Context): OkHttpClient {
        // Cache location and size both come from CacheUtils, with the size computed from the
        // chosen directory.
        val cacheDir = CacheUtils.getCacheDir(context)

        val cache = Cache(cacheDir,
                CacheUtils.getCacheSize(cacheDir))

        return OkHttpClient.Builder()
                .cache(cache)
                .build()
    }

    fun createRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit {
        // Retrofit tries converters in the order added, so String and primitive bodies go through
        // scalars and everything else falls to Gson.
        return Retrofit.Builder()
                .baseUrl(LocationConstants.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
    }

}
