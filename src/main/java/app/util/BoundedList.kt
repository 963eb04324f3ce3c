/*
 * An ArrayDeque holds the items; add appends and then trims from the front.
 */
package app.util

/**
 * Keeps the most recently added items, at most [capacity]; adding to a full list drops the oldest.
 */
class BoundedList<T>(private val capacity: Int) {

    private val deque = ArrayDeque<T>()

    /** Oldest first. */
    val items: List<T>
        get() = deque.toList()

    fun add(item: T) {
        deque.addLast(item)
        // With capacity 2, adding a, b, c leaves [b, c]. With capacity 0 or below every item is
        // dropped at once, so items stays empty.
        while (deque.size > capacity) deque.removeFirst()
    }

    fun addAll(items: Collection<T>) {
        items.forEach(::add)
    }
}
