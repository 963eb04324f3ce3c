package app.random

import java.util.Random

/**
 * Subclasses choose which Random serves each call; all draws go through currentRandom().
 */
abstract class RandomGenerator : RandomBase() {

    /** Returns a [Random] instance to be used for the current call. */
    abstract fun currentRandom(): Random

    /**
     * Keeps the top bb bits of one full draw.
     */
    override fun nextBits(bb: Int): Int = takeUpperBits(currentRandom().nextInt(), bb)

    override fun nextRawInt(): Int = currentRandom().nextInt()

    override fun nextIntBelow(to: Int): Int = currentRandom().nextInt(to)
}
