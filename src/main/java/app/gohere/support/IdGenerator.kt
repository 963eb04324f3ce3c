/*
 * Hands out increasing int ids starting at 1, atomically across threads.
 */
package app.gohere.support

import java.util.concurrent.atomic.AtomicInteger

object IdGenerator {
    private val counter = AtomicInteger(1)

    fun nextId(): Int = counter.getAndIncrement()
}
