package apptest

import android.app.Application
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import io.reactivex.Flowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import app.analytics.analyticsModule
import app.bucketlist.BucketListApi2
import app.bucketlist.BucketListDataSource
import app.bucketlist.BucketListLocalSource
import app.bucketlist.ConnectionStore
import app.bucketlist.FriendRequestStore
import app.bucketlist.FriendRequestStoreImpl
import app.bucketlist.FriendStoreImpl
import app.bucketlist.LocationStore
import app.bucketlist.OwnProfileStore
import app.bucketlist.PlaceListStore
import app.di.AppModule
import app.di.AppModules
import app.di.MessagingModule
import app.repository.FriendsRepository
import app.repository.OwnProfileRepository
import app.repository.PlaceRepositoryImpl
import app.repository.ReviewRepository
import app.repository.TranslationRepository
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import data.api.AuthRepository
import data.api.LocaleApi
import data.api.PlacesApi
import data.api.ReviewApi2
import nl.selsaren.gohere.network.BucketListApi
import nl.selsaren.gohere.network.FeedApi
import nl.selsaren.gohere.network.FriendsApi
import nl.selsaren.gohere.network.PlaceApi
import nl.selsaren.gohere.network.ProfileApi
import nl.selsaren.gohere.network.ReviewApi
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import stub.backend.SharedBackend
import stub.backend.StubBackend
import java.util.UUID

/**
 * Base of the data-layer tests: the app's own Koin modules against the stand-in backend.
 * Koin is started here only while the app's App class (which starts it itself) is not yet in the build.
 */
@RunWith(AppTestRunner::class)
abstract class DataLayerTest {

    protected val backend: StubBackend get() = SharedBackend.get()

    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(
                app,
                FirebaseOptions.Builder()
                    .setApplicationId("1:0:android:0")
                    .setProjectId("stand-in")
                    .setApiKey("AIzaStandInKeyForTests0000000000000000")
                    .setGcmSenderId("0")
                    .build()
            )
        }
        @Suppress("DEPRECATION")
        FacebookSdk.setApplicationId("0")
        @Suppress("DEPRECATION")
        FacebookSdk.setClientToken("0")
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(app)
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(app)
                modules(
                    AppModules.module, analyticsModule, MessagingModule.module, AppModule.appModule,
                    pendingModuleDefinitions
                )
            }
        }
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    protected inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Seeds a new user on the backend; returns its e-mail. */
    protected fun newUser(firstName: String = "Ann"): String =
        "${UUID.randomUUID()}@example.org".also { backend.seedUser(it, PASSWORD, firstName, "Lee") }

    /** Signs in through the app; returns the user id. */
    protected fun signIn(email: String): String = get<AuthRepository>().loginWithEmail(email, PASSWORD).blockingGet()

    protected fun signInNewUser(firstName: String = "Ann"): String = signIn(newUser(firstName))

    /** The items of the first page a paged list shows (as the app's list adapters present it). */
    protected fun <T : Any> Flowable<PagingData<T>>.firstPage(): List<T> = runBlocking {
        val differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<T>() {
                override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
                override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) = Unit
                override fun onRemoved(position: Int, count: Int) = Unit
                override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
                override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
            },
            Dispatchers.Unconfined,
            Dispatchers.Unconfined
        )
        var refresh: LoadState? = null
        differ.addLoadStateListener { refresh = it.refresh }
        val collecting = launch { asFlow().collectLatest { differ.submitData(it) } }
        try {
            withTimeout(10_000) {
                while (differ.itemCount == 0) {
                    (refresh as? LoadState.Error)?.let { throw it.error }
                    delay(10)
                }
            }
            differ.snapshot().items
        } finally {
            collecting.cancel()
        }
    }

    companion object {
        const val PASSWORD = "secret-pass-1"

        /**
         * TEMPORARY: the data-layer definitions that today live in module files not yet in the build
         * (AppModule2, AppModules2, BucketListModule, ReviewModules, PlaceModules, FeedModule: they also
         * register view models of screens not yet joined). Same shapes as there. Delete this module once
         * App (and with it FeatureModuleList) joins the build: App then starts Koin itself.
         * Not in the build yet, so not here: FriendsRepository2, OtherUserFriendsRepository,
         * app.repository.BucketListRepositoryImpl, FeedRepositoryImpl.
         */
        val pendingModuleDefinitions = module {
            // AppModule2
            single { get<Retrofit>().create(ProfileApi::class.java) }
            single<LocationStore> { OwnProfileStore() }
            single { OwnProfileRepository(get(), get(), get(), get()) }
            // AppModules2
            single { get<Retrofit>().create(FriendsApi::class.java) }
            single<PlaceListStore> { ConnectionStore() }
            factory<BucketListLocalSource> { FriendStoreImpl() }
            factory<BucketListDataSource> { FriendStoreImpl() }
            single<FriendRequestStore> { FriendRequestStoreImpl() }
            single { FriendsRepository(get(), get(), get(), get()) }
            // BucketListModule
            single { get<Retrofit>().create(BucketListApi::class.java) }
            single<BucketListApi2> { app.bucketlist.BucketListRepositoryImpl() }
            // ReviewModules
            single { get<Retrofit>().create(ReviewApi::class.java) }
            single<ReviewApi2> { ReviewRepository(get(), get(), get(), get(), get()) }
            single<LocaleApi> { TranslationRepository(get()) }
            // PlaceModules
            single { get<Retrofit>().create(PlaceApi::class.java) }
            single<PlacesApi> { PlaceRepositoryImpl(get(), get(), get(), get(), get()) }
            // FeedModule
            single { get<Retrofit>().create(FeedApi::class.java) }
        }
    }
}
