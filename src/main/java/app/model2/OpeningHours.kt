package app.model2

import android.os.Parcelable
import app.ui.TimeFormatter
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.parcelize.Parcelize

@Parcelize
data class OpeningHours(val openingHour: LocalTime, val closingHour: LocalTime?) : Parcelable {

    /**
     * A null closing hour gives a null end; callers must treat it as open-ended.
     */
    fun toDateTimeRange(date: LocalDate): Pair<LocalDateTime, LocalDateTime?> = LocalDateTime.of(date, openingHour) to closingHour?.run {
        // Opening 22:00 and closing 02:00 ends at 02:00 on the next date; equal times give an
        // empty range.
        if (openingHour.isAfter(closingHour)) {
            LocalDateTime.of(date.plusDays(1), closingHour) // handle closing time crossing the day
        } else {
            LocalDateTime.of(date, closingHour)
        }
    }

    // Without a closing hour the range runs to the end of the day
    fun formatTimeRange() =
        "${TimeFormatter.format(openingHour)} - ${closingHour?.run { TimeFormatter.format(this) } ?: "23:59"}"
}
