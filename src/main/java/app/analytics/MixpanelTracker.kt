/*
 * Sends analytics to Mixpanel. Events from a sealed hierarchy become named tracks with property
 * maps, and a sign-in also updates the user's people profile. The Mixpanel client and the
 * notification manager are created lazily on first use. Each client is tagged with a fixed app
 * realm, both as a super property and as a profile list value. identify ties later tracking to a
 * user id and records the contacts permission and notification state, while reset clears the
 * identity and applies the realm tagging again.
 */
package app.analytics

import android.Manifest
import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import app.util.hasPermission
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONArray
import org.json.JSONObject

class MixpanelTracker(val context: Context): Tracker {

    enum class UserProperty(val label: String) {
        REVIEW_COUNT("Own Reviews Count"),
        FACEBOOK_CONNECTED("Facebook Connected"),
        ADDRESS_BOOK_CONNECTED("AddressBook Connected"),
        PUSH_NOTIFICATION_ENABLED("Push Notifications Enabled"),
        PRIVATE_PROFILE("Private Profile")
    }

    enum class LoginKind(val label: String) {
        FACEBOOK("facebook"), CREDENTIALS("credentials"), PHONE("phone")
    }

    sealed class AnalyticsEvent(val name: String) {
        data class LogIn(val loginKind: LoginKind) : AnalyticsEvent("Sign In")
        data class Register(val loginKind: LoginKind) : AnalyticsEvent("Sign Up")
        sealed class CtaEvent(name: String): AnalyticsEvent(name) {
            abstract val type: String?
            abstract val link: String
            data class Affiliate(override val type: String?, override val link: String): CtaEvent("Affiliate CTA")
            data class PromotedPlaces(override val type: String?, override val link: String): CtaEvent("Bottom sheet CTA")
        }
        data class AdvertorialCTA(val slug: String?, val targetUrl: String) : AnalyticsEvent("Advertorial CTA")
        object SplashScreenEvent : AnalyticsEvent("SplashScreen")
    }

    companion object {
        private const val MIXPANEL_KEY = "YOUR_MIXPANEL_TOKEN"
        private const val APP_REALM_KEY = "AppRealm"
        private const val APP_REALM = "Kilivilla"
    }

    /**
     * Built on first access, so constructing the tracker touches no Mixpanel state. The realm
     * super property is passed at creation, and configureMixpanel then runs once for this client.
     */
    private val mixpanelLazy = lazy {
        MixpanelAPI.getInstance(context, MIXPANEL_KEY, superProperties, false).apply {
            configureMixpanel()
        }
    }

    private val notificationManagerLazy = lazy {
        NotificationManagerCompat.from(context)
    }

    private val mixpanel: MixpanelAPI
        get() = mixpanelLazy.value

    private val notificationManager: NotificationManagerCompat
        get() = notificationManagerLazy.value

    override fun setUserProperty(property: UserProperty, value: Any) {
        mixpanel.people.set(property.label, value)
    }

    /**
     * Properties are tracked before the people update. LogIn(FACEBOOK) first sends Sign In with
     * {Sign In Kind: facebook} and then sets Facebook Connected to true, while a PHONE login sets
     * it to false.
     */
    override fun logEvent(event: AnalyticsEvent) {
        val properties = event.buildEventProperties()
        mixpanel.trackMap(event.name, properties)
        Log.d(MixpanelTracker::class.java.simpleName, "logEvent: ${event.name} - $properties")
        event.updatePeopleProperty()
    }

    override fun identify(uuid: String) {
        mixpanel.apply {
            // The id is set for events and for the people profile before the two properties below,
            // so those values are stored on this user's profile.
            identify(uuid)
            people.identify(uuid)
            setUserProperty(
                UserProperty.ADDRESS_BOOK_CONNECTED,
                context.hasPermission(Manifest.permission.READ_CONTACTS)
            )
            setUserProperty(
                UserProperty.PUSH_NOTIFICATION_ENABLED,
                notificationManager.areNotificationsEnabled()
            )
        }
    }

    override fun reset() {
        mixpanel.reset()
        // Mixpanel's reset drops registered super properties, so the realm is registered again to
        // keep tagging later events.
        mixpanel.configureMixpanel()
    }

    // Registers the app realm both as a super property and on the user profile.
    private fun MixpanelAPI.configureMixpanel() {
        registerSuperPropertiesMap(mapOf(APP_REALM_KEY to APP_REALM))
        people.union(APP_REALM_KEY, JSONArray().apply { put(0, APP_REALM) })
    }

    private val superProperties: JSONObject
        get() = JSONObject().apply {
            put(APP_REALM_KEY, APP_REALM)
        }

    /**
     * Both CtaEvent subclasses use the same Affiliate keys. A null type or slug adds no key, so
     * Affiliate(null, "u") yields only {Affiliate URL: u}. SplashScreenEvent gives null and is
     * tracked with no properties.
     */
    private fun AnalyticsEvent.buildEventProperties(): Map<String, Any>? =
        when(this) {
            is AnalyticsEvent.LogIn -> mapOf("Sign In Kind" to loginKind.label)
            is AnalyticsEvent.Register -> mapOf("Sign Up Kind" to loginKind.label)
            is AnalyticsEvent.CtaEvent -> mapOf("Affiliate URL" to link)
                .plus(
                    type?.let { type -> mapOf("Affiliate Type" to type) } ?: mapOf()
            )
            is AnalyticsEvent.AdvertorialCTA -> mapOf("URL" to targetUrl)
                .plus(slug?.let { mapOf("Slug" to it) } ?: mapOf())
            AnalyticsEvent.SplashScreenEvent -> null
        }

    private fun AnalyticsEvent.updatePeopleProperty() {

        // Only LogIn changes the profile. The other branches name every remaining subclass, so
        // each event type is handled explicitly.
        when (this) {
            is AnalyticsEvent.LogIn -> setUserProperty(
                UserProperty.FACEBOOK_CONNECTED,
                loginKind == LoginKind.FACEBOOK
            )

            is AnalyticsEvent.Register -> { /* no user property to set on sign up */ }
            is AnalyticsEvent.AdvertorialCTA, is AnalyticsEvent.CtaEvent, AnalyticsEvent.SplashScreenEvent -> {}
        }
    }
}
