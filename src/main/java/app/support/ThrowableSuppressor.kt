package app.support

import app.random.RandomBase
import app.random.ThreadRandom
import java.lang.reflect.Method

/**
 * Utility class for recording suppressed exceptions into Throwable objects.
 * On platforms where addSuppressed is not available nothing is recorded.
 */
open class ThrowableSuppressor {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no matching addSuppressed method was found, nothing is invoked and the exception is
        // not recorded.
        SuppressedMethods.addSuppressedMethod?.invoke(cause,exception)
    }

    open fun createDelegate(): RandomBase {
        return ThreadRandom()
    }

    /**
     * Both reflective lookups run once, on first access to this object, and are reused afterwards.
     */
    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }
        @JvmField
        val getSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed"}
    }
}
