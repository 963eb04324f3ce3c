/*
 * Helpers for compact object labels; an anonymous class gives an empty simple name.
 */
package coroutines.core

/**
 * Short names for debug strings: the simple class name and the identity hash in hex.
 */
internal object DebugStrings {
    fun className(any: Any): String = any::class.java.simpleName

    fun hexAddress(any: Any): String = Integer.toHexString(System.identityHashCode(any))
}
