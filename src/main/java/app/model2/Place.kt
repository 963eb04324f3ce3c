/*
 * Models a place with contact data, rating, category, last review and weekly opening hours, looked
 * up by java.time weekday number (1 Monday to 7 Sunday). getStatus and getOpeningStatusText turn
 * those hours into status text by reading the system clock on each call. Between them they go
 * through isOpenNow, getStatusTime and getOpeningTime, which all build on findCurrentOrNextHours
 * and the overnight check for yesterday. Equality and hashing leave the opening hours out.
 * Parceling is written by hand, so PlaceCreator must read fields in exactly the order
 * writeToParcel writes them.
 */
package app.model2

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import androidx.recyclerview.widget.DiffUtil
import app.gohere.kilivilla.R
import app.network.TextProvider
import app.ui.formatTime
import mapapi.LatLng2
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.parcelize.parcelableCreator

data class Place constructor(
    val id: String,
    val location: LatLng2,
    val averageRating: Int?,
    val name: String,
    val address: String,
    val city: String,
    val country: String,
    val website: String?,
    val phone: String?,
    val photo: String?,
    val affiliate: AffiliateInfo?,
    val openingHours: SparseArray<List<OpeningHours>>,
    val category: Category?,
    val lastReview: ReviewBasic?,
    val isAlwaysOpen: Boolean
) : TextProvider, Parcelable {

    val hasCategory: Boolean = category != null

    val cityCountry: String get() = "$city, $country"

    /**
     * The TextProvider text of a place is its photo value, null when there is no photo.
     */
    override val text: String? get() = photo

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Place> = PlaceCreator()

        /**
         * Items match by id alone; contents use equals below, which ignores openingHours, so a
         * change only in the hours counts as unchanged contents.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Place> = object : DiffUtil.ItemCallback<Place>() {

            override fun areItemsTheSame(oldItem: Place, newItem: Place): Boolean {
                return newItem.id == oldItem.id
            }

            override fun areContentsTheSame(oldItem: Place, newItem: Place): Boolean {
                return newItem == oldItem
            }
        }
    }

    // Range from yesterday that runs past midnight and is still open now
    private fun runningSinceYesterday(now: LocalDateTime): OpeningHours? {
        val yesterday = now.toLocalDate().minusDays(1)
        // A missing weekday key gives an empty list and so null. Ranges with no end never match,
        // and both bounds are exclusive, so at exactly the start or end instant nothing is
        // returned.
        return openingHours.get(yesterday.dayOfWeek.value, emptyList()).find { h ->
            val (start, end) = h.toDateTimeRange(yesterday)
            end != null && now.isAfter(start) && now.isBefore(end)
        }
    }

    /**
     * Prefers an overnight range still running from yesterday, returned unchanged. Otherwise it
     * takes the first of today's ranges, in list order, whose end lies after now, rebuilt from its
     * converted times. Ranges without an end are skipped. Example: at 14:00 with ranges
     * 09:00–12:00 and 13:00–18:00 the result is 13:00–18:00; at 19:00 it is null.
     */
    private fun findCurrentOrNextHours(): OpeningHours? {
        val now = LocalDateTime.now()
        runningSinceYesterday(now)?.let { return it }
        val todayHours = getTodayOpeningHours().map { it.toDateTimeRange(now.toLocalDate()) }

        // Erste heutige Öffnungszeitspanne, die noch nicht vorbei ist
        val current = todayHours.find { (start, end) ->
            end != null && now.isBefore(end)
        }

        return current?.let { (start, end) ->
            OpeningHours(
                openingHour = start.toLocalTime(),
                closingHour = end?.toLocalTime()
            )
        }
    }

    // Schließzeit der aktuellen oder nächsten heutigen Öffnungszeitspanne
    private fun getOpeningTime(): String? {
        // Null when no range remains or it has no closing hour; otherwise that closing hour run
        // through formatTime.
        return findCurrentOrNextHours()?.let { h ->
            h.closingHour?.let { formatTime(it) }
        }
    }

    // Öffnungszeit heute oder, falls heute nichts mehr kommt, am nächsten Öffnungstag
    private fun getStatusTime(): String? {
        // For a running range this is its start, already past, and for an overnight range it is
        // yesterday's start; for an upcoming range it is the next opening.
        if (hasOpeningToday) {
            return findCurrentOrNextHours()?.let { h -> formatTime(h.openingHour) }
        }

        return nextOpeningText
    }

    // Erste Öffnungszeit an einem der folgenden Wochentage (ohne heute), mit Kurzname des Tages
    private val nextOpeningText: String?
        get() {
            // Starts tomorrow and stops on reaching today's weekday again, so six days are checked
            // and today is skipped. Example: on a Wednesday it checks Thursday through Tuesday and
            // returns null if all are empty.
            var iDate = LocalDate.now()
            val targetDay = iDate.dayOfWeek
            iDate = iDate.plusDays(1)

            while (iDate.dayOfWeek != targetDay) {
                val d = iDate.dayOfWeek

                val todayHours = openingHours.get(d.value, emptyList())

                // Only the first listed range of the day counts, so list order decides which start
                // is shown.
                val hoursToday: OpeningHours? = todayHours.firstOrNull()

                if (hoursToday != null) {
                    val startTime = formatTime(hoursToday.openingHour)

                    return "$startTime ${d.getDisplayName(TextStyle.SHORT, Locale.getDefault())}"
                }

                iDate = iDate.plusDays(1)
            }

            return null
        }


    // Prüft, ob der Ort heute noch eine aktuelle oder kommende Öffnungszeitspanne hat
    private val hasOpeningToday: Boolean
        get() = findCurrentOrNextHours() != null

    // Prüft, ob der Ort aktuell geöffnet ist (also innerhalb der nächsten Öffnungszeitspanne)
    private val isOpenNow: Boolean
        get() {
            val now = LocalDateTime.now()
            if (runningSinceYesterday(now) != null) return true
            // The range found may still lie ahead, so containment is checked again: 13:00–18:00
            // found at 12:30 gives false because now is not after the start.
            val nextHours = findCurrentOrNextHours() ?: return false
            val (start, end) = nextHours.toDateTimeRange(now.toLocalDate()) ?: return false
            // Exclusive bounds: exactly at opening or closing time the place counts as closed, and
            // a range with no end never counts as open.
            return end != null && now.isAfter(start) && now.isBefore(end)
        }

    /**
     * Uses the same weekday keys as the rest of the class; gives one formatted string per range,
     * or null instead of an empty list.
     */
    fun getHoursForDay(day: Int): List<String>? {
        val hours = this.openingHours.get(day, emptyList())

        return if (hours.isNotEmpty()) {
            hours.map { it.formatTimeRange() }
        } else {
            null
        }
    }

    /**
     * Order matters: open now or always open gives the open string, a known next opening gives the
     * closed string, and otherwise the category's name, null without a category.
     */
    fun getStatus(context: Context): String? = when {
        // Geöffnet?
        isOpenNow || isAlwaysOpen -> context.getString(R.string.open)

        // Geschlossen, aber es gibt einen Zeitpunkt, wann er wieder öffnet?
        getStatusTime() != null -> context.getString(R.string.closed)

        // Geschlossen, aber es gibt keinen Zeitpunkt, wann er wieder öffnet?
        else -> category?.getDisplayName(context)
    }

    /**
     * isAlwaysOpen is tested first, so an always-open place gets null even if its ranges say it is
     * closed.
     */
    fun getOpeningStatusText(context: Context): String? = when {
        // Immer geöffnet
        isAlwaysOpen -> null

        // Aktuell geöffnet
        isOpenNow -> context.getString(R.string.closes_at, getOpeningTime())

        // Öffnet irgendwann nochmal
        getStatusTime() != null -> context.getString(R.string.opens_at, getStatusTime())

        // Keine weitere Öffnungszeit bekannt
        else -> null
    }

    private fun getTodayOpeningHours(): List<OpeningHours> {
        val today = LocalDate.now()
        val weekDay = today.dayOfWeek.value

        // Ohne Öffnungszeiten für heute eine leere Liste
        val todayHours = this.openingHours.get(weekDay, emptyList())

        return todayHours
    }

    override fun toString(): String {
        return "Place(id=$id, location=$location, averageRating=$averageRating, name=$name, address=$address, city=$city, country=$country, website=$website, phone=$phone, photo=$photo, affiliate=$affiliate, openingHours=$openingHours, category=$category, lastReview=$lastReview, isAlwaysOpen=$isAlwaysOpen)"
    }

    // openingHours zählt für Gleichheit und Hashwert nicht mit
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Place

        if (id != other.id) return false
        if (location != other.location) return false
        if (averageRating != other.averageRating) return false
        if (name != other.name) return false
        if (address != other.address) return false
        if (city != other.city) return false
        if (country != other.country) return false
        if (website != other.website) return false
        if (phone != other.phone) return false
        if (photo != other.photo) return false
        if (affiliate != other.affiliate) return false
        if (category != other.category) return false
        if (lastReview != other.lastReview) return false
        if (isAlwaysOpen != other.isAlwaysOpen) return false
        // hasCategory is derived from category, so once category matched this check always holds.
        return hasCategory == other.hasCategory
    }

    /**
     * Hashes the same fields as equals, openingHours excluded, so equal places hash alike;
     * averageRating adds its value directly, 0 for null.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + (averageRating ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + (website?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (photo?.hashCode() ?: 0)
        result = 31 * result + (affiliate?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (lastReview?.hashCode() ?: 0)
        result = 31 * result + isAlwaysOpen.hashCode()
        result = 31 * result + hasCategory.hashCode()
        return result
    }

    class PlaceCreator : Parcelable.Creator<Place> {
        /**
         * Non-null properties are read with !!, so a parcel holding null in one of those slots
         * throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): Place {
            return Place(
                parcel.readString()!!,
                parcel.readParcelable(Place::class.java.classLoader)!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { AffiliateInfo.CREATOR.createFromParcel(parcel) },
                parcel.run {
                    val count = readInt()
                    SparseArray<List<OpeningHours>>(count).apply {
                        repeat(count) {
                            put(readInt(), List(readInt()) { parcelableCreator<OpeningHours>().createFromParcel(parcel) })
                        }
                    }
                },
                parcel.readInt().takeIf { it != 0 }?.let { Category.CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { ReviewBasic.CREATOR.createFromParcel(parcel) },
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Place>(size)
    }

    // region Parcelable

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(id)
        writeParcelable(location, flags)
        // A 0 or 1 flag precedes each nullable non-string field, here and for affiliate, category
        // and lastReview, telling the reader whether a value follows. Nested objects are written
        // inline and read back through their CREATOR.
        if (averageRating == null) writeInt(0) else {
            writeInt(1)
            writeInt(averageRating)
        }
        writeString(name)
        writeString(address)
        writeString(city)
        writeString(country)
        writeString(website)
        writeString(phone)
        writeString(photo)
        if (affiliate == null) writeInt(0) else {
            writeInt(1)
            affiliate.writeToParcel(out, flags)
        }
        // Je Wochentag: Schlüssel, Anzahl und die einzelnen Öffnungszeiten
        val hours = openingHours
        // The entry count comes first; e.g. {1: [a, b], 5: [c]} is written as 2, 1, 2, a, b, 5, 1,
        // c.
        val size = hours.size()
        writeInt(size)
        for (i in 0 until size) {
            writeInt(hours.keyAt(i))
            val list = hours.valueAt(i)
            writeInt(list.size)
            for (item in list) {
                item.writeToParcel(out, flags)
            }
        }
        if (category == null) writeInt(0) else {
            writeInt(1)
            category.writeToParcel(out, flags)
        }
        if (lastReview == null) writeInt(0) else {
            writeInt(1)
            lastReview.writeToParcel(out, flags)
        }
        // Written last as 1 or 0; the reader takes any nonzero value as true.
        writeInt(if (isAlwaysOpen) 1 else 0)
    }

    override fun describeContents(): Int = 0

    // endregion
}
