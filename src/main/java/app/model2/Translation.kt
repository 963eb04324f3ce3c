/*
 * Parcels a translated text together with its original language as two strings.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class Translation(
    val text: String,
    val originalLanguage: String,
) : Parcelable {

    /**
     * Reads text then originalLanguage, matching writeToParcel; a null in either slot throws at
     * the !!.
     */
    constructor(parcel: Parcel) : this(
        text = parcel.readString()!!,
        originalLanguage = parcel.readString()!!,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(originalLanguage)
    }

    companion object CREATOR : Parcelable.Creator<Translation> {
        override fun createFromParcel(parcel: Parcel): Translation = Translation(parcel)
        override fun newArray(size: Int): Array<Translation?> = arrayOfNulls(size)
    }
}
