/*
 * Once enable() has run, logHandledException marks objects for isObjectCrashing and, when
 * automatic app-event logging is on, sends the throwable to ExceptionAnalyzer and saves it as
 * CrashShield data; rethrowOnMain then posts a rethrow only if shouldRethrow is true.
 */
package app.crash

import android.os.Handler
import android.os.Looper

import com.facebook.FacebookSdk

import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData

import java.util.Collections
import java.util.WeakHashMap

object CrashReporter {

    /**
     * Weak keys let marked objects be collected once they are unreferenced elsewhere; membership
     * goes by their equals and hashCode.
     */
    private val ignoredObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
    private var enabled = false

    @JvmStatic
    fun enable() {
        enabled = true
    }

    /**
     * Marks [exception] as crashing and reports [throwable] once handling is enabled.
     */
    @JvmStatic
    fun logHandledException(throwable: Throwable?, exception: Any) {
        if (enabled) {
            // Marked before reporting, so isObjectCrashing is true even when automatic event logging is off.
            ignoredObjects.add(exception)
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                ExceptionAnalyzer.execute(throwable)
                InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield).save()
            }

            rethrowOnMain(throwable)
        }
    }

    @JvmStatic
    fun shouldRethrow(): Boolean {
        return false
    }

    @JvmStatic
    fun isObjectCrashing(incomingException: Any): Boolean {
        return ignoredObjects.contains(incomingException)
    }

    @JvmStatic
    fun rethrowOnMain(throwable: Throwable?) {
        if (shouldRethrow()) {
            // shouldRethrow returns false, so this is not reached; otherwise the wrapped throwable
            // is thrown on the main thread.
            Handler(Looper.getMainLooper()).post { throw RuntimeException(throwable) }
        }
    }

}
