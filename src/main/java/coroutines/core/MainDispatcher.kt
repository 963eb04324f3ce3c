/*
 * Base for main dispatchers whose string form names Dispatchers.Main or its immediate variant when
 * this is one of them, otherwise class name and hex address.
 */
package coroutines.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

abstract class MainDispatcher : CoroutineDispatcher() {
    /**
     * Returns null when this is neither Dispatchers.Main nor its immediate dispatcher.
     */
    protected fun describeMain(): String? {
        val main = Dispatchers.Main
        if (this == main) {
            return "Dispatchers.Main"
        }
        // A main dispatcher without an immediate variant throws here; that counts as no match.
        val immediateDispatcher = try {
            main.immediate
        } catch (e: UnsupportedOperationException) {
            null
        }
        if (this == immediateDispatcher) {
            return "Dispatchers.Main.immediate"
        }
        return null
    }

    override fun toString(): String = describeMain() ?: "${DebugStrings.className(this)}@${DebugStrings.hexAddress(this)}"
    abstract val immediate: MainDispatcher
}
