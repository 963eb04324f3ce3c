package app.random

/**
 * Throws when the range from [from] (inclusive) to [until] (exclusive) is empty.
 */
internal fun checkRangeBounds(from: Int, until: Int) = require(until > from) {
    "Random range is empty: [$from, $until)."
}

/**
 * Index of the highest set bit of [value], e.g. 8 gives 3.
 */
internal fun fastLog2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)

/**
 * The upper [bitCount] bits of [value] as a non-negative Int; zero bits give 0.
 */
internal fun takeUpperBits(value: Int, bitCount: Int): Int =
    value.ushr(32 - bitCount) and (-bitCount).shr(31)
