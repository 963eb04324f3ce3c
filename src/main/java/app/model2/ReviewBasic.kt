/*
 * Parcels a short review with its author, and exposes the text cut off before its first HTML
 * anchor tag.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ReviewBasic(
        val id: String,
        val user: User,
        val text: String,
        val rating: Int,
        val date: Date
) : Parcelable {

    val textBeforeLink: String
        get() = text.split("<a").first()

    /**
     * Reads fields in the same order writeToParcel writes them, with the user read inline through
     * User.CREATOR.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            User.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readSerializable() as Date
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        user.writeToParcel(parcel, flags)
        parcel.writeString(text)
        parcel.writeInt(rating)
        parcel.writeSerializable(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewBasic> {
        override fun createFromParcel(parcel: Parcel): ReviewBasic {
            return ReviewBasic(parcel)
        }

        override fun newArray(size: Int): Array<ReviewBasic?> {
            return arrayOfNulls(size)
        }
    }
}
