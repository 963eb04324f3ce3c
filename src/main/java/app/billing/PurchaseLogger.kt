package app.billing

import android.content.Context
import crashguard.CrashReporter

/**
 * Every entry point bails out once the crash reporter flags this object, and catches all
 * throwables so logging never crashes the caller.
 */
object PurchaseLogger {
    @JvmStatic
    fun logPurchaseEvents(context: Context) {
        if (CrashReporter.isObjectCrashing(PurchaseLogger::class.java)) return
        try {
            // Nothing to log unless the billing library is present
            val billingClass = ReflectUtils.forName("com.android.billingclient.api.Purchase")
            if (billingClass == null) {
                return
            }

            val eventsLogger = AppEventsLogger.instance
            val appEventsLogger = eventsLogger.getLogger(context)

            if (appEventsLogger == null) {
                return
            }

            // Flushes only when the flush behaviour flag is set; otherwise events stay queued.
            if (eventsLogger
                    .flushBehavior()
                    .get()
            ) {
                // Flushes now if the store is ready, otherwise defers the flush on the same
                // "inapp" session.
                if (EventStore.isReady()) {
                    appEventsLogger.runOnSession("inapp") {
                        flushInAppEvents()
                    }
                } else {
                    appEventsLogger.runOnSessionLater("inapp") {
                        flushInAppEventsLater()
                    }
                }
            }
        } catch (e: Throwable) {
            CrashReporter.logHandledException(e, PurchaseLogger::class.java)
        }
    }

    private fun flushInAppEvents() {
        if (CrashReporter.isObjectCrashing(PurchaseLogger::class.java)) return
        try {
            PurchaseLogger.flushEvents()
        } catch (e: Throwable) {
            CrashReporter.logHandledException(e, PurchaseLogger::class.java)
        }
    }

    private fun flushInAppEventsLater() {
        if (CrashReporter.isObjectCrashing(PurchaseLogger::class.java)) {
            return
        }
        try {
            PurchaseLogger.flushEvents()
        } catch (e: Throwable) {
            CrashReporter.logHandledException(e, PurchaseLogger::class.java)
        }
    }

    private fun flushEvents() {
        if (CrashReporter.isObjectCrashing(this)) {
            return
        }
        try {
            val eventsLogger = AppEventsLogger.instance
            EventStore.persist(eventsLogger.events(), eventsLogger.tokens())
            // Cleared only after persist returns; if persist throws, events stay queued for a
            // later flush.
            eventsLogger.events().clear()
        } catch (e: Throwable) {
            CrashReporter.logHandledException(e, this)
        }
    }
}
