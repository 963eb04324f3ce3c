/*
 * Formats times and dates for display, and parses server date strings by trying the server pattern
 * first and ISO-8601 with an offset second.
 */
package app.ui

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale

/**
 * Formats times and dates for display and parses the server's date strings.
 */
object TimeFormatter {

    /**
     * Uses the 24-hour clock with zero padding, so 9:05 in the evening formats as 21:05.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    /** The server's date format, as in ApiModule.createGson, e.g. "2020-01-02 03:04:05+0100". */
    private const val SERVER_DATE_PATTERN = "yyyy-MM-dd HH:mm:ssZ"

    fun format(time: LocalTime): String = time.format(timeFormatter)

    fun format(date: Date): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)

    /** Reads the server format, or ISO-8601 with an offset ("2020-01-02T03:04:05+01:00"). */
    fun parseDate(text: String): Date =
        try {
            // A new SimpleDateFormat on each call means no instance of that non-thread-safe class
            // is shared. Locale.US keeps parsing independent of the device locale.
            SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US).parse(text)!!
        } catch (e: ParseException) {
            try {
                Date.from(OffsetDateTime.parse(text).toInstant())
            } catch (e2: DateTimeParseException) {
                // When both formats fail, the first ParseException is rethrown, so callers see the
                // server-format error.
                throw e
            }
        }
}

fun formatTime(time: LocalTime): String = TimeFormatter.format(time)
