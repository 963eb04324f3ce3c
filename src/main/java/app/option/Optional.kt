/*
 * Sealed optional value type whose only cases here are Some and None.
 */
package app.option

sealed class Optional<out T>{

    abstract fun get() : T?

    fun toNullable(): T? = get()

    /**
     * Lets callers destructure, as in val (x) = opt, and get the value or null.
     */
    operator fun component1(): T? = get()

    companion object

}
