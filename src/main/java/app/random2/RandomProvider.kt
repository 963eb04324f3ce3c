/*
 * Supplies random numbers from the calling thread's ThreadLocalRandom.
 */
package app.random2

import app.random.RandomGenerator
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : RandomGenerator() {
    /**
     * The upper bound is exclusive, so (1, 4) returns 1, 2 or 3. If from is not below until, it
     * throws IllegalArgumentException.
     */
    override fun nextIntRange(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    /**
     * The returned instance belongs to the calling thread and is not meant to be handed to other
     * threads.
     */
    override fun currentRandom(): Random =
        ThreadLocalRandom.current()
}
