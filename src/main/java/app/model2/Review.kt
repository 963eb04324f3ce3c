/*
 * Parcels a full review, including its place, author and photos, by writing nested objects inline
 * into the same parcel in one fixed order.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.Locale

data class Review(
        val id: String,
        val place: Place,
        val user: User,
        val images: List<Photo>,
        val createdAt: Date,
        val text: String,
        val language: Locale,
        val rating: Int
) : Parcelable {
    /**
     * Must read in exactly the order writeToParcel writes; nested objects come back through their
     * own CREATORs with no null marker, so place and user are always present.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            Place.CREATOR.createFromParcel(parcel),
            User.CREATOR.createFromParcel(parcel),
            List(parcel.readInt()) {
                Photo.CREATOR.createFromParcel(parcel)
            },
            parcel.readSerializable() as Date,
            parcel.readString()!!,
            parcel.readSerializable() as Locale,
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        place.writeToParcel(parcel, flags)
        user.writeToParcel(parcel, flags)
        parcel.writeInt(images.size)
        images.forEach { it.writeToParcel(parcel, flags) }
        // Date and Locale go through Java serialization; the constructor casts them back.
        parcel.writeSerializable(createdAt)
        parcel.writeString(text)
        parcel.writeSerializable(language)
        parcel.writeInt(rating)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Review> {
        override fun createFromParcel(parcel: Parcel): Review {
            return Review(parcel)
        }

        override fun newArray(size: Int): Array<Review?> {
            return arrayOfNulls(size)
        }
    }
}
