package app.crash

import android.os.Handler
import android.os.Looper

import e4.g0_2

import v4.b_2
import v4.c_2

import java.util.Collections
import java.util.WeakHashMap

object CrashReporter {

    /**
     * Weak keys let a marked exception be garbage collected once nothing else holds it, so the set
     * does not keep exceptions alive.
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
    fun guard(throwable: Throwable?, exception: Any) {
        // Until enable() is called this does nothing: the exception is neither marked, reported
        // nor passed to rethrowOnMain.
        if (enabled) {
            // Marked before reporting, so isIgnored is true even when g0_2.p() is false.
            ignoredObjects.add(exception)
            if (g0_2.p()) {
                b_2.c(throwable)
                c_2.a_2.b(throwable, c_2.c_3.CrashShield).g()
            }

            rethrowOnMain(throwable)
        }
    }

    @JvmStatic
    fun shouldRethrow(): Boolean {
        return false
    }

    @JvmStatic
    fun isIgnored(incomingException: Any): Boolean {
        return ignoredObjects.contains(incomingException)
    }

    @JvmStatic
    fun rethrowOnMain(throwable: Throwable?) {
        // shouldRethrow() returns false here, so nothing is posted to the main looper.
        if (shouldRethrow()) {
            Handler(Looper.getMainLooper()).post { throw RuntimeException(throwable) }
        }
    }

}
