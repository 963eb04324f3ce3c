/*
 * A null close means the period has no end. A Point pairs a weekday number with its time string.
 */
package app.dto

/**
 * Opening periods; day 0 is Sunday, times are "HHmm". A single period opening on day 0 at "0000"
 * without close means open around the clock.
 */
data class DtoSchedule(
        val periods: List<Period>
) {
    data class Period(
            val open: Point,
            val close: Point?
    )

    data class Point(
            val day: Int,
            val time: String
    )
}
