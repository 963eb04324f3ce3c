/*
 * Carries a place id and an optional photo value across Android parcels. writeToParcel writes the
 * id, then the photo, and PlaceWithImageCreator reads them back in that order. The id is read with
 * !!, so a parcel holding a null id throws.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class PlaceWithImage(
    val id: String,
    val photo: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceWithImage> = PlaceWithImageCreator()
    }

    class PlaceWithImageCreator : Parcelable.Creator<PlaceWithImage> {
        override fun createFromParcel(parcel: Parcel): PlaceWithImage {
            return PlaceWithImage(
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<PlaceWithImage>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(photo)
    }
}
