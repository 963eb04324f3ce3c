/*
 * Copies a collection's elements into arrays by iterating instead of trusting the reported size.
 * The array starts at that size, grows when the iterator yields more and is trimmed when it yields
 * fewer. toArrayInto reuses the caller's array when it is large enough.
 */
package runtime.support

/**
 * Upper bound for growth, since arrays near Int.MAX_VALUE cannot be allocated.
 */
private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 2

/**
 * Shared empty result array.
 */
private val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY_ARRAY
    val current = iterator()
    // The size can be nonzero while the iterator is already empty if the collection changed
    // concurrently.
    if (!current.hasNext()) return EMPTY_ARRAY

    var array = arrayOfNulls<Any?>(size)
    var cur = 0
    while (true) {
        array[cur++] = current.next()
        if (cur >= array.size) {
            if (!current.hasNext()) return array
            // Grows by about half: cur 10 gives (31 ushr 1) = 15; if cur * 3 + 1 overflows,
            // newSize ends up no larger than cur and is clamped.
            var newSize = (cur * 3 + 1) ushr 1
            if (newSize <= cur) {
                if (cur >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                newSize = MAX_ARRAY_SIZE
            }
            array = array.copyOf(newSize)
        } else if (!current.hasNext()) {
            // Fewer elements arrived than the reported size, so the result is trimmed to cur.
            return array.copyOf(cur)
        }
    }
}

fun Collection<*>.toArrayInto(target: Array<Any?>?): Array<Any?> {
    target!!
    val size = size

    if (size == 0) {
        // Nulls the first slot to mark that no elements were written.
        if (target.isNotEmpty()) target[0] = null
        return target
    }

    val current = iterator()
    if (!current.hasNext()) {
        if (target.isNotEmpty()) target[0] = null
        return target
    }

    var array: Array<Any?> = if (size <= target.size) {
        target
    } else {
        // A larger array is created with the caller's element type so the result keeps that
        // runtime type.
        java.lang.reflect.Array.newInstance(target::class.java.componentType, size) as Array<Any?>
    }

    var cur = 0
    while (true) {
        array[cur++] = current.next()
        if (cur >= array.size) {
            if (!current.hasNext()) return array
            var newSize = (cur * 3 + 1) ushr 1
            if (newSize <= cur) {
                if (cur >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                newSize = MAX_ARRAY_SIZE
            }
            array = array.copyOf(newSize);
        } else if (!current.hasNext()) {
            if (array === target) {
                // The null after the last element marks where the copied elements end in the
                // caller's larger array.
                target[cur] = null
                return target
            }
            return array.copyOf(cur)
        }
    }
}
