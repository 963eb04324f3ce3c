/*
 * Converts place DTOs into Place models, handing affiliate, category and last review to the other
 * mappers. Opening hours are grouped by day, parsed from four-digit HHmm times and stored in a
 * SparseArray keyed by DayOfWeek value. A separate check flags places that are open around the
 * clock.
 */
package app.mapper

import android.util.SparseArray
import app.dto.DtoPlace
import app.dto.DtoSchedule
import app.model2.OpeningHours
import app.model2.Place
import app.model2.PlaceWithImage
import app.user.model.BucketListItem as PlaceWithImageDto
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.DateTimeFormatter

object PlaceMapper {

    /**
     * Periods are grouped by the day they open, so a period closing after midnight stays under its
     * opening day. A malformed time makes LocalTime.parse throw, and a missing close time is kept
     * as null.
     */
    private fun toScheduleMap(s: DtoSchedule): Map<Int, List<OpeningHours>> {
        val formatter = DateTimeFormatter.ofPattern("HHmm")
        return s
            .periods
            .groupBy { it.open.day }
            .mapValues { (_, v) ->
                v.mapNotNull {
                    val open = LocalTime.parse(it.open.time, formatter)
                    val close = it.close?.time?.let { time -> LocalTime.parse(time, formatter) }
                    open?.let { _ -> OpeningHours(open, close) }
                }
            }
            .mapKeys { (k, _) ->
                when (k) {
                    // API days run from 0 for Sunday to 6 for Saturday. They are remapped to
                    // DayOfWeek values, 1 for Monday to 7 for Sunday, so 0 becomes 7 and 1 stays
                    // 1. Any other day throws IllegalStateException.
                    0 -> DayOfWeek.SUNDAY.value
                    1 -> DayOfWeek.MONDAY.value
                    2 -> DayOfWeek.TUESDAY.value
                    3 -> DayOfWeek.WEDNESDAY.value
                    4 -> DayOfWeek.THURSDAY.value
                    5 -> DayOfWeek.FRIDAY.value
                    6 -> DayOfWeek.SATURDAY.value
                    else -> error("Wrong day value")
                }
            }
    }

    /**
     * True only for a single period that opens on day 0 at 0000 and has no close. A null schedule
     * or an empty period list gives false.
     */
    private fun isAllDay(s: DtoSchedule?): Boolean = s
        ?.periods
        ?.firstOrNull()
        ?.let { period -> s.periods.size == 1 && period.close == null && period.open.day == 0 && period.open.time == "0000" }
        ?: false

    /**
     * A null schedule gives an empty array rather than null. Keys are DayOfWeek values, not the
     * API day numbers.
     */
    private fun toSparseSchedule(s: DtoSchedule?): SparseArray<List<OpeningHours>> {
        val sparse = SparseArray<List<OpeningHours>>()
        if (s != null) {
            val map = toScheduleMap(s)
            map.keys.forEach { day -> sparse.put(day, map[day]) }
        }
        return sparse
    }

    /**
     * openingHours and isAlwaysOpen both read the same schedule, so an always-open place still
     * gets an entry. One period on day 0 at 0000 maps to key 7, holding a single 00:00 opening
     * with a null close.
     */
    fun toPlace(dto: DtoPlace): Place = Place(
        id = dto.id,
        location = dto.location,
        averageRating = dto.averageRating,
        name = dto.name,
        address = dto.address,
        city = dto.city,
        country = dto.country,
        website = dto.website,
        phone = dto.phone,
        photo = dto.photo,
        affiliate = dto.affiliate?.let(CtaMapper::toCta),
        openingHours = toSparseSchedule(dto.info?.openingHours),
        category = MediaMapper.toMedia(dto.category),
        lastReview = dto.lastReview?.let(TourMapper::toTourSummary),
        isAlwaysOpen = isAllDay(dto.info?.openingHours)
    )

    fun toSimplePlace(placeWithImage: PlaceWithImage) = PlaceWithImageDto(
        id = placeWithImage.id,
        photo = placeWithImage.photo,
    )
}
