/*
 * Feeds push messages straight into GoHereFirebaseMessagingService, created through Robolectric,
 * and inspects what it posts through the shadow NotificationManager. The first test takes the
 * posted notification's PendingIntent, launches its saved Intent as a tap would, and checks that
 * the friends pager lands on the followers tab for the own profile. The second posts two messages
 * of different types and checks that each notification's intent keeps its own type.
 */
package nl.selsaren.gohere.services

import android.app.NotificationManager
import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import app.gohere.kilivilla.R
import app.invite.FriendsTab
import app.model2.ProfileMode
import app.profile.tabs.FriendsFragment
import apptest.DataLayerTest
import com.google.firebase.messaging.RemoteMessage
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : DataLayerTest() {

    /** A "new_follower" push shows a notification; tapping it opens Home on the own followers tab. */
    @Test
    fun aNewFollowerMessageOpensTheFollowersTab() {
        launchAppSignedIn<HomeActivity>()
        val message = RemoteMessage.Builder("0@fcm.googleapis.com").addData("type", "new_follower").build()

        Robolectric.setupService(GoHereFirebaseMessagingService::class.java).onMessageReceived(message)

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single requires exactly one notification; the shadow of its content PendingIntent
        // exposes the Intent it wraps, which is launched as the tap.
        val tapped = shadowOf(shadowOf(notifications).allNotifications.single().contentIntent).savedIntent
        val home = launch<HomeActivity>(tapped)
        val friends = waitFor { home.shown<FriendsFragment>() }
        // The expected page is the followers tab's index in the own-profile tab order rather than
        // a fixed number, so it follows any change to that order.
        assertEquals(
            FriendsTab.tabsForProfileMode(ProfileMode.Own).indexOf(FriendsTab.FOLLOWERS),
            friends.requireView().findViewById<ViewPager2>(R.id.pager).currentItem
        )
    }

    /** Two pushes shown at once: each notification opens its own message's screen. */
    @Test
    fun eachNotificationKeepsItsOwnMessage() {
        launchAppSignedIn<HomeActivity>()
        val service = Robolectric.setupService(GoHereFirebaseMessagingService::class.java)
        for ((id, type) in listOf("m-1" to "new_follower", "m-2" to "follow_request")) {
            // Each message has its own id and type; the type set below needs both entries, so the
            // two notifications must not collapse into one or share one intent's extras.
            service.onMessageReceived(RemoteMessage.Builder("0@fcm.googleapis.com").setMessageId(id).addData("type", type).build())
        }

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(
            setOf("new_follower", "follow_request"),
            shadowOf(notifications).allNotifications.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("type") }.toSet()
        )
    }
}
