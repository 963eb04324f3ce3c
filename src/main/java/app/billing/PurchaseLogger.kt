/*
 * Logs in-app purchases through the Facebook in-app purchase wrapper. Nothing happens unless the
 * billing library's Purchase class can be loaded, a wrapper instance can be obtained and its
 * billing service is connected. When all hold, it queries either the purchase history or only the
 * current purchases of type "inapp". The query's callback runs flushEvents, which filters the
 * collected purchase details against the SKU details and then empties the purchase map. Each
 * function returns early while CrashReporter marks this object as crashing, and passes anything it
 * throws to logHandledException instead of rethrowing.
 */
package app.billing

import android.content.Context
import app.crash.CrashReporter
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper
import com.facebook.appevents.iap.InAppPurchaseLoggerManager
import com.facebook.appevents.iap.InAppPurchaseUtils

object PurchaseLogger {
    @JvmStatic
    fun logPurchaseEvents(context: Context) {
        if (CrashReporter.isObjectCrashing(PurchaseLogger::class.java)) return
        try {
            // Nothing to log unless the billing library is present
            val billingClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.Purchase")
            // A null class means the billing library isn't on the classpath, so the method returns
            // without querying.
            if (billingClass == null) {
                return
            }

            val eventsLogger = InAppPurchaseBillingClientWrapper
            val appEventsLogger = eventsLogger.getOrCreateInstance(context)

            // getOrCreateInstance can yield null, and then there is no client to query.
            if (appEventsLogger == null) {
                return
            }

            // Queries only while the billing service is connected; otherwise nothing is logged now.
            if (eventsLogger
                    .isServiceConnected
                    .get()
            ) {
                // Reads the purchase history when eligible, otherwise only the current purchases,
                // both of type "inapp".
                if (InAppPurchaseLoggerManager.eligibleQueryPurchaseHistory()) {
                    // Runs after the history query completes, so the purchase map is filtered only
                    // once the query has filled it.
                    appEventsLogger.queryPurchaseHistory("inapp") {
                        flushInAppEvents()
                    }
                } else {
                    appEventsLogger.queryPurchase("inapp") {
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

    /**
     * Has the same body as flushInAppEvents: it calls flushEvents at once, under its own crash
     * guard.
     */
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

    /**
     * Only purchaseDetailsMap is cleared, so purchases already passed to filterPurchaseLogging are
     * not passed again on the next flush. skuDetailsMap keeps its entries.
     */
    private fun flushEvents() {
        if (CrashReporter.isObjectCrashing(this)) {
            return
        }
        try {
            val eventsLogger = InAppPurchaseBillingClientWrapper
            InAppPurchaseLoggerManager.filterPurchaseLogging(eventsLogger.purchaseDetailsMap, eventsLogger.skuDetailsMap)
            eventsLogger.purchaseDetailsMap.clear()
        } catch (e: Throwable) {
            CrashReporter.logHandledException(e, this)
        }
    }
}
