/*
 * Sets up each test against the app's real Koin graph and the shared backend. startApp does what
 * the manifest's providers do at process start and records unhandled RxJava errors. stopApp tears
 * down the started activities, stops Koin and fails the test if such an error was recorded.
 * Subclasses drive the app through launchApp and its variants, which follow the Intents the app
 * records as started. They poll with waitFor, which advances the main looper while background
 * threads run in real time. Further helpers seed and sign in users, find fragments and rows, and
 * drain paged Flowables.
 */
package apptest

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import io.reactivex.Flowable
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import data.api.AuthRepository
import app.gohere.kilivilla.R
import data.api.UserRepository
import feed.FeedFragment
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.SharedBackend
import stub.backend.StubBackend
import java.time.Duration
import java.util.UUID

/**
 * Base of the data-layer tests: the app's own Koin modules against the stand-in backend.
 * App starts Koin with all of the app's modules, as at process start; each test stops it.
 */
@RunWith(AppTestRunner::class)
abstract class DataLayerTest {

    protected val backend: StubBackend get() = SharedBackend.get()

    protected val app: Application get() = RuntimeEnvironment.getApplication()

    /** Errors no subscriber handled: the app sets no RxJava error handler, so each of these crashes it on a phone. */
    private val crashes = java.util.Collections.synchronizedList(mutableListOf<Throwable>())

    /** The activities this test started, each destroyed at its end. */
    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun startApp() {
        // Installed before anything runs, so an error no subscriber handles is kept instead of
        // thrown; stopApp reports the first one.
        RxJavaPlugins.setErrorHandler { crashes += it }
        // What the manifest's FirebaseInitProvider, FacebookInitProvider and FileProvider do at process start
        // (Robolectric creates no content providers): DeviceRegistrar reads the Firebase project id, sign-out logs out of Facebook.
        if (FirebaseApp.getApps(app).isEmpty()) {
            // Initialized only when no FirebaseApp exists yet, since initializing the default app
            // twice throws.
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
        // The manifest's FileProvider (camera and crop files); its static cache of folders would still name the data
        // folder of an earlier test.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Reads the provider's manifest entry with its meta-data, which FileProvider needs for its
        // paths. The !! fails setup if the manifest has no such authority.
        val fileProvider = app.packageManager.resolveContentProvider("${app.packageName}.fileprovider", PackageManager.GET_META_DATA)!!
        Robolectric.buildContentProvider(FileProvider::class.java).create(fileProvider)
        // The Facebook SDK needs an application id and a client token set before sdkInitialize
        // runs.
        FacebookSdk.setApplicationId("0")
        FacebookSdk.setClientToken("0")
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(app)
    }

    @After
    fun stopApp() {
        // Read before teardown so the activities, looper and Koin are still cleaned up; the error
        // is only thrown at the end.
        val crash = crashes.firstOrNull()
        // The activities go as the user leaving them: a reply still on its way then reaches no window in the next test
        started.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Runs what the teardown posted while Koin is still up; a failure here is ignored as well.
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
        // Koin is global, and the next test's App starts it again, which fails if it is still
        // running.
        stopKoin()
        // Removes this test's error handler, so the next test installs its own.
        RxJavaPlugins.reset()
        crash?.let { throw AssertionError("the app crashed", it) }
    }

    /**
     * Resolves from the graph that App started, so it works only while Koin runs, before stopApp.
     */
    protected inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Runs the main looper, with time passing, until [value] gives non-null (background Rx work runs meanwhile). */
    protected fun <T : Any> waitFor(timeoutMs: Long = 10_000, value: () -> T?): T {
        // With the default 10 000 ms, this allows roughly a hundred rounds of 50 ms looper time
        // plus 50 ms sleep.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Advances the looper's clock by 50 ms and runs whatever is due, including results
            // posted from background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Checked before the deadline, so a value that appears in the last round still counts.
            value()?.let { return it }
            if (System.currentTimeMillis() > deadline) throw AssertionError("nothing came within $timeoutMs ms")
            // Real time passes too, so background threads get to post their results.
            Thread.sleep(50)
        }
    }

    /** The next activity the app starts. */
    protected fun nextStartedActivity(): Intent = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component != null } }

    /** Starts an activity for [intent] as Android would, and brings it to the front. */
    @Suppress("UNCHECKED_CAST")
    protected fun <A : Activity> launch(intent: Intent): A =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).also { started += it }.setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    /** Starts the app as the launcher does (App, then SplashActivity) and follows the splash to the screen it opens. */
    @Suppress("UNCHECKED_CAST")
    protected fun <A : Activity> launchApp(): A {
        // The manifest's MAIN / LAUNCHER intent, so the same activity opens first as on a device.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher)
            .also { started += it }
            .setup().get()
        // A pending permission request is answered before the next started Intent is awaited.
        answerPermissionPrompt(splash)
        // Follows only the first Intent with a component. The caller names its type as A, and a
        // wrong A fails with ClassCastException where the result is used.
        return launch(nextStartedActivity())
    }

    /** A new signed-in user, through the app's start to Home. */
    protected fun <A : Activity> launchAppSignedIn(firstName: String = "Ann"): A {
        // Both steps block, so the local user and the signed-in account exist before launchApp
        // starts the splash.
        get<UserRepository>().createUser(true).blockingAwait()
        signInNewUser(firstName)
        return launchApp()
    }

    /** Onboarding seen, without an account (the intro's "get started" path), then the app's start. */
    protected fun launchLoggedOut(): HomeActivity {
        val users = get<UserRepository>()
        // andThen runs setIsUserAnonymous only after createUser completes; blockingAwait rethrows
        // an error from either.
        users.createUser(true).andThen(users.setIsUserAnonymous(true)).blockingAwait()
        return launchApp()
    }

    /** The feed tab's list, once it holds more than its first row. */
    protected fun feedOf(home: HomeActivity): RecyclerView {
        // The fragment and its list may appear before the adapter is set or filled, hence two
        // separate waits.
        val list = waitFor { home.shown<FeedFragment>()?.view?.findViewById<RecyclerView>(R.id.feed_recycler_view) }
        waitFor { list.adapter?.itemCount?.takeIf { it > 1 } }
        return list
    }

    /** The row at [position], scrolled into view. */
    protected fun row(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        // scrollToPosition only requests a layout; the holder exists once the looper has run that
        // layout, which is why waitFor follows.
        list.scrollToPosition(position)
        return waitFor { list.findViewHolderForAdapterPosition(position) }
    }

    /** The shown fragment of type [F], at any depth of the activity's fragments. */
    protected inline fun <reified F : Fragment> FragmentActivity.shown(): F? =
        allFragments(supportFragmentManager).filterIsInstance<F>().lastOrNull { it.isVisible }

    /**
     * Depth-first, each parent before its children, so lastOrNull in shown picks the last visible
     * match in that order.
     */
    protected fun allFragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    /** Grants what [activity] last asked for, as a user tapping "Allow". */
    protected fun answerPermissionPrompt(activity: Activity) {
        // Nothing to do when no permission was requested.
        val request = shadowOf(activity).lastRequestedPermission ?: return
        // Granting in the shadow application makes later permission checks pass, not just this one
        // callback.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Delivers the result the system would send after the dialog, with every permission
        // granted.
        activity.onRequestPermissionsResult(
            request.requestCode,
            request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
    }

    /** Seeds a new user on the backend; returns its e-mail. */
    protected fun newUser(firstName: String = "Ann"): String =
        "${UUID.randomUUID()}@example.org".also { backend.seedUser(it, PASSWORD, firstName, "Lee") }

    /** Signs in through the app; returns the user id. */
    protected fun signIn(email: String): String = get<AuthRepository>().loginWithEmail(email, PASSWORD).blockingGet()

    /**
     * Seeds the account on the backend, then signs in through the app; returns the id from
     * loginWithEmail.
     */
    protected fun signInNewUser(firstName: String = "Ann"): String = signIn(newUser(firstName))

    /** Every item of a paged list, loaded page by page as a list scrolled to its end loads them. */
    protected fun <T : Any> Flowable<PagingData<T>>.allPages(): List<T> = runBlocking {
        // The callbacks compare by equality and ignore every update: the differ is used only to
        // drive loading and read items, never to update a view.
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
        // Latest load states, written by the listener and polled by the loop below.
        var states: CombinedLoadStates? = null
        differ.addLoadStateListener { states = it }
        // collectLatest hands each new PagingData to submitData, cancelling the previous
        // submission. It runs beside the polling loop inside this runBlocking.
        val collecting = launch { asFlow().collectLatest { differ.submitData(it) } }
        try {
            // The whole drain fails with a timeout after 10 s.
            withTimeout(10_000) {
                while (true) {
                    // An error in the first load or in appending a page is rethrown at once rather
                    // than waited out.
                    val current = states
                    (current?.refresh as? LoadState.Error)?.let { throw it.error }
                    (current?.append as? LoadState.Error)?.let { throw it.error }
                    // Acts only when idle with items. If the end of pagination is reached, it
                    // stops; otherwise reading the last item tells the differ its end is in view,
                    // and the differ then loads the next page.
                    if (current != null && differ.itemCount > 0 &&
                        current.refresh is LoadState.NotLoading && current.append is LoadState.NotLoading
                    ) {
                        if (current.append.endOfPaginationReached) break
                        differ.getItem(differ.itemCount - 1)
                    }
                    // Suspends for 10 ms each round so the collector and the loads can run.
                    delay(10)
                }
            }
            // items holds the loaded items only, without placeholders.
            differ.snapshot().items
        } finally {
            // Stops collecting the Flowable on every exit, including an error or a timeout.
            collecting.cancel()
        }
    }

    companion object {
        /**
         * Every user seeded through newUser gets this password, so signIn needs only the e-mail.
         */
        const val PASSWORD = "secret-pass-1"
    }
}
