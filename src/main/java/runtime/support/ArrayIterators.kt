/*
 * Exposes the internal ArrayIterator through a public factory function.
 */
package runtime.support

fun <T> iteratorOf(array: Array<T>): Iterator<T> =
    ArrayIterator(array)
