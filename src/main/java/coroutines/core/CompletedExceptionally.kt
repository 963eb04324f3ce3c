/*
 * Holds a failure cause together with a handled flag that can be set once, atomically, from any
 * thread.
 */
package coroutines.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class CompletedExceptionally constructor(@JvmField val cause: Throwable, handled: Boolean = false) {

    /**
     * Kept as an Int (0 or 1) so the field updater can compare-and-set it; its name must match the
     * updater's string.
     */
    @Volatile
    private var _handled = if (handled) 1 else 0
    val isHandled: Boolean get() = _handled != 0

    /**
     * Only the first caller to flip 0 to 1 gets true; an instance created handled returns false.
     */
    fun markHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    companion object {
        private val handledUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally::class.java, "_handled")
    }

    override fun toString(): String = "${DebugStrings.className(this)}[$cause]"
}
