package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Opening periods; day 0 is Sunday, times are "HHmm". A single period opening on day 0 at "0000"
 * without close means open around the clock.
 */
data class DtoSchedule(
        @SerializedName("periods") val periods: List<Period>
) {
    data class Period(
            @SerializedName("open") val open: Point,
            @SerializedName("close") val close: Point?
    )

    data class Point(
            @SerializedName("day") val day: Int,
            @SerializedName("time") val time: String
    )
}
