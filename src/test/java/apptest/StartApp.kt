package apptest

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README "Start"): runs the app as Android starts it, on the stand-in backend, up to its first
 * screen, and writes what it shows to target/start/.
 *
 *     mvn -B test -Dtest=StartApp -Dstart=1
 *
 * AppTestRunner starts the stand-in backend (stub.backend.StubBackend) in this JVM and sets the system property
 * app.base_url to its address before Robolectric creates the application. Robolectric then creates the manifest's
 * application class (App: Koin, emoji font, notification channel); this program creates the manifest's content
 * providers (Android does so at process start, Robolectric does not), resolves the manifest's launcher
 * intent (MAIN / LAUNCHER) and starts that activity (SplashActivity). Each activity it starts is started in turn
 * (Robolectric only records startActivity calls), a permission prompt is answered "allow", and the main looper is
 * run until no new activity has been started for [SETTLE_MS]: that activity is the first screen.
 *
 * Output in target/start/: screen.png (the first screen's window, drawn with Robolectric's native graphics),
 * screen.txt (the visible activity and its visible fragments, nested) and start.log (each step).
 *
 * Without -Dstart the test is skipped, so the normal test run does not start the app.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val outDir = File(System.getProperty("start.dir") ?: "target/start")
    private val log = StringBuilder()
    private val answered = HashSet<Any>()

    @Test
    fun start() {
        assumeTrue("the start command runs with -Dstart=1", System.getProperty("start") != null)
        outDir.mkdirs()

        val app = RuntimeEnvironment.getApplication()
        note("backend: ${System.getProperty("app.base_url")}")
        note("application: ${app.javaClass.name}")
        installContentProviders()

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest declares no MAIN / LAUNCHER activity")
        note("launcher intent: ${launch.component?.className}")

        var controller = startActivity(launch)
        var lastStart = SystemClock.uptimeMillis()
        val deadline = lastStart + TIMEOUT_MS
        while (SystemClock.uptimeMillis() < deadline) {
            idleMainLooper()
            answerPermissionPrompt(controller.get())
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                note("${controller.get().javaClass.simpleName} started ${next.component?.className} ${describeExtras(next)}")
                controller = startActivity(next)
                lastStart = SystemClock.uptimeMillis()
                continue
            }
            if (SystemClock.uptimeMillis() - lastStart > SETTLE_MS) break
            Thread.sleep(POLL_MS)
        }
        idleMainLooper()

        val activity = controller.get()
        val screen = buildString {
            appendLine("activity: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
            if (activity is FragmentActivity) {
                appendFragments(activity.supportFragmentManager.fragments, 1)
            }
        }
        File(outDir, "screen.txt").writeText(screen)
        note("first screen:\n$screen")
        writeScreenshot(activity, File(outDir, "screen.png"))
        File(outDir, "start.log").writeText(log.toString())
    }

    /**
     * Creates the manifest's content providers, which Android creates at process start and Robolectric does not
     * (FirebaseInitProvider initializes FirebaseApp, FacebookInitProvider the Facebook SDK).
     */
    private fun installContentProviders() {
        val app = RuntimeEnvironment.getApplication()
        @Suppress("DEPRECATION")
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        for (info in providers.orEmpty()) {
            try {
                @Suppress("UNCHECKED_CAST")
                val providerClass = Class.forName(info.name) as Class<ContentProvider>
                Robolectric.buildContentProvider(providerClass).create(info)
                note("content provider ${info.name}")
            } catch (e: Exception) {
                note("content provider ${info.name} not created: $e")
            }
        }
    }

    private fun startActivity(intent: Intent): ActivityController<Activity> {
        val className = intent.component?.className ?: error("intent without a component: $intent")
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(className) as Class<Activity>
        note("start ${activityClass.name}")
        return Robolectric.buildActivity(activityClass, intent).setup()
    }

    /** Answers a pending runtime-permission request (e.g. SplashActivity's POST_NOTIFICATIONS on API 33+) with "allow". */
    private fun answerPermissionPrompt(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (!answered.add(request)) return
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        note("permission prompt ${request.requestedPermissions.joinToString()}: allowed")
        activity.onRequestPermissionsResult(
            request.requestCode,
            request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
    }

    /** Runs the main looper's due messages, so results posted by background threads (Rx, OkHttp) are delivered. */
    private fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun StringBuilder.appendFragments(fragments: List<Fragment>, depth: Int) {
        for (fragment in fragments) {
            if (!fragment.isVisible) continue
            appendLine("${"  ".repeat(depth)}fragment: ${fragment.javaClass.name}")
            appendFragments(fragment.childFragmentManager.fragments, depth + 1)
        }
    }

    private fun writeScreenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        if (root.width == 0 || root.height == 0) {
            note("no screenshot: the window has no size")
            return
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        note("screenshot ${root.width}x${root.height}: ${file.path}")
    }

    private fun describeExtras(intent: Intent): String =
        intent.extras?.keySet()?.joinToString(prefix = "extras=[", postfix = "]") ?: ""

    private fun note(line: String) {
        println("[start] $line")
        log.appendLine(line)
    }

    private companion object {
        /** How long the screen must stay without starting another activity to count as the first screen. */
        const val SETTLE_MS = 3_000L
        const val TIMEOUT_MS = 30_000L
        const val POLL_MS = 50L
    }
}
