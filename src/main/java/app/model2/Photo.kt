/*
 * Describes a review or advertorial image that can travel in a Parcel and that Glide loads through
 * its text. writeToParcel and the Parcel constructor use the same order: id, url, aspectRatio.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import app.network.TextProvider

/**
 * An image of a review or an advertorial; url is the media path, id is set for uploaded review
 * images.
 */
data class Photo(
        val id: String? = null,
        val url: String,
        val aspectRatio: Double
) : Parcelable, TextProvider {

    /** Loaded by Glide as a media path (MediaSizeModelLoader). */
    override val text: String?
        get() = url

    /**
     * id may be null, so it is read without a check. A null url throws on the !! check.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readDouble()
    )

    /**
     * The field order must match the Parcel constructor above, or the fields would be read into
     * the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeDouble(aspectRatio)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo = Photo(parcel)

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
}
