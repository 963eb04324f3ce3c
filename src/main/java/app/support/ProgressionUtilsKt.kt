package app.support

private fun progressionDistance(start:Int,end:Int,step:Int):Int{
    return mod(
            mod(start, step) - mod(end, step),
            step
        )
}

internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // Example: start 0, end 10, step 3 gives 10 - 1 = 9, the last of 0, 3, 6, 9.
    step > 0 -> if (start >= end) end else end - progressionDistance(end, start, step)
    step < 0 -> if (start <= end) end else end + progressionDistance(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

/**
 * Calculates the modulo of the specified [value] by [other].
 *
 * For a positive [other] this follows the **floored division** convention,
 * so the result lies in `0 until other`.
 */
private fun mod(value: Int, other: Int): Int {
    val r = value % other
    // A negative remainder is shifted up by other, so mod(-1, 3) gives 2.
    return if (r >= 0) r else r + other
}
