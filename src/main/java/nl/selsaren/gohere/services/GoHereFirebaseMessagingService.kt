/*
 * Turns each incoming push message into a system notification whose tap opens the intent
 * NotificationRouter builds from the message's data, and sends each new push token to
 * MessagingRepository. The two callbacks share only the disposables container, which keeps token
 * registration subscriptions until the service is destroyed.
 */
package nl.selsaren.gohere.services

import android.app.PendingIntent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.gohere.kilivilla.R

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import app.ui.WindowFlags

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

import data.api.MessagingRepository

import app.gohere.support.NotificationRouter

import org.koin.android.ext.android.inject

class GoHereFirebaseMessagingService : FirebaseMessagingService() {

    private val channelId: String by lazy {
        getString(R.string.default_notification_channel_id)
    }

    private val messagingRepository: MessagingRepository by inject()

    private val disposables = CompositeDisposable()

    override fun onMessageReceived(message: RemoteMessage) {

        // The id comes from the message id's hash, or from the current time truncated to Int when
        // the message has no id. Reusing it as the PendingIntent request code gives each message
        // its own PendingIntent rather than matching an existing one.
        val notificationId = message.messageId?.hashCode() ?: System.currentTimeMillis().toInt()

        val intent = NotificationRouter.routeIntent(this, message.data)
        val pendingIntent = PendingIntent.getActivity(
            this,
            notificationId,
            intent,
            WindowFlags.getWindowFlag()
        )

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        // Title and body are set only when present and non-empty, so a data-only message still
        // posts a notification with just the icon.
        message.notification?.title?.takeIf { it.isNotEmpty() }?.let {
            notificationBuilder.setContentTitle(it)
        }
        message.notification?.body?.takeIf { it.isNotEmpty() }?.let {
            notificationBuilder.setContentText(it)
        }

        val notificationManager = NotificationManagerCompat.from(this)
        // A second message with the same messageId gets the same id and replaces the earlier
        // notification.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }


    override fun onNewToken(token: String) {
        // Registration runs on the IO scheduler, and onErrorComplete turns any failure into a
        // silent completion, with no retry.
        disposables += messagingRepository.registerDevice(token)
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()
    }

    override fun onDestroy() {
        // Disposing cancels any registration still in flight when the service stops.
        disposables.dispose()
        super.onDestroy()
    }
}
