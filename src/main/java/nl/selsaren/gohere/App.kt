/*
 * Application class that prepares the process. attachBaseContext installs MultiDex first. onCreate
 * then starts Koin with the app's modules, initialises EmojiCompat with a downloadable emoji font,
 * and creates the default notification channel on Android O and later.
 */
package nl.selsaren.gohere

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.gohere.kilivilla.R
import org.koin.android.ext.koin.androidContext
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import androidx.core.provider.FontRequest
import app.di.AppModules3
import org.koin.core.context.startKoin
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig

@SuppressWarnings("MagicNumber")
class App : MultiDexApplication() {

    companion object {
        private lateinit var instance: App
    }

    private fun createNotificationChannels() {
        // Notification channels exist only from API 26, so on older versions this block is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id = getString(R.string.default_notification_channel_id)
            val name = getString(R.string.general)
            val descriptionText = getString(R.string.general_push_notification)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(id, name, importance)
            channel.description = descriptionText
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Running this on every start is harmless: an existing channel with the same id is
            // kept, and only its name and description may be updated.
            notificationManager.createNotificationChannel(channel)
        }
    }

    @SuppressWarnings("UnusedPrivateMember", "EmptyFunctionBlock")
    private fun noOp() {
    }

    private fun initEmojiFont() {
        // Requests the emoji font from the Google Play services font provider. The certificate
        // array lets the system check the provider's signature.
        val fontRequest = FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "Noto Color Emoji Compat",
            R.array.com_google_android_gms_fonts_certs)
        EmojiCompat.init(FontRequestEmojiCompatConfig(this, fontRequest))
    }

    private fun startDependencyInjection() {
        startKoin {
            modules(AppModules3.modules)
            // Registers this Application as the Context that Koin definitions can ask for.
            androidContext(this@App)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs before onCreate, so classes in secondary dex files can load before anything
        // else uses them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        instance = this
        startDependencyInjection()
        noOp()
        initEmojiFont()
        createNotificationChannels()
    }
}
