package app.random

import zenvador.VersionGatedProvider
import java.io.Serializable

/**
 * Base class for sources of random numbers.
 *
 * The companion object is the default instance and delegates to the platform's random source.
 */
abstract class RandomBase {

    /** Returns a random [Int]. */
    abstract fun nextRawInt() : Int
    /** Returns an [Int] made of [bb] random bits. */
    abstract fun nextBits(bb: Int): Int
    /** Returns a random [Int] from zero (inclusive) to [to] (exclusive). */
    abstract fun nextIntBelow(to: Int) : Int
    /** Returns a random [Int] from [from] (inclusive) to [to] (exclusive). */
    open fun nextIntRange(from: Int, to: Int) : Int {
        // Rejects an empty or reversed range before any bits are drawn.
        checkRangeBounds(from, to)
        // This subtraction can overflow; a negative n means the span is wider than Int.MAX_VALUE.
        val n = to - from

        // Int.MIN_VALUE is the span 2^31, a power of two that the bit path below handles.
        if (n > 0 || n == Int.MIN_VALUE) {
            if ((n and -n) == n) { // n is a power of 2
                // For a power-of-two span the low bits are uniform, e.g. n = 8 takes three bits.
                return from + nextBits(fastLog2(n))
            }
            var bits: Int
            var value: Int
            do {
                // Drops the sign bit so the candidate is non-negative before the modulo.
                bits = nextRawInt() ushr 1
                // A candidate is rejected when it falls in the last partial block of n; overflow
                // of the sum to a negative value marks that case.
                value = bits % n
            } while (bits - value + (n - 1) < 0)
            return from + value
        }


        var nextInt: Int

        do {
            // The span is too wide for modulo, so raw values are redrawn until one lands inside
            // the range.
            nextInt = nextRawInt()
        } while (nextInt !in from until to)

        return nextInt
    }

    /** The default instance, serialized as a singleton. */
    companion object DefaultRandom : RandomBase(), Serializable {
        /** The platform's default random number generator; all calls are delegated to it. */
        private val platformRandom: RandomBase = VersionGatedProvider().createDelegate()

        /**
         * Every call is forwarded, so the default instance keeps no state of its own.
         */
        override fun nextRawInt(): Int = platformRandom.nextRawInt()
        override fun nextBits(bb: Int): Int = platformRandom.nextBits(bb)
        override fun nextIntBelow(to: Int): Int = platformRandom.nextIntBelow(to)
        override fun nextIntRange(from: Int, to: Int): Int = platformRandom.nextIntRange(from, to)

        /** Serialized form of [DefaultRandom]. */
        private object SerializedDefault : Serializable {
            private const val serialVersionUID = 0L
            // Deserializing yields the one companion instance, not a copy.
            private fun readResolve(): Any = DefaultRandom
        }

        /**
         * Serialization writes the stateless marker object in place of the delegate.
         */
        private fun writeReplace(): Any = SerializedDefault
    }
}
