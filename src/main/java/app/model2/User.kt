/*
 * Parcels a user profile and derives a display name; it also serves as a TextProvider and as an
 * Identifiable keyed by its id.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import app.cells.Identifiable
import app.network.TextProvider

data class User(
        override val id: String,
        val email: String?,
        val phoneNumber: String?,
        val firstName: String,
        val lastName: String,
        val avatarUrl: String?,
        val hometown: String,
        val biography: String,
        val isPrivate: Boolean
) : Parcelable, TextProvider, Identifiable {
    /**
     * Read order mirrors writeToParcel; only email, phoneNumber and avatarUrl may be null, and the
     * other strings throw at !! if null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
    )



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(email)
        parcel.writeString(phoneNumber)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(avatarUrl)
        parcel.writeString(hometown)
        parcel.writeString(biography)
        // The boolean is stored as an int, 1 for private and 0 otherwise; the constructor treats
        // any nonzero value as true.
        parcel.writeInt(if (isPrivate) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The TextProvider text is the avatar URL, so it is null whenever avatarUrl is.
     */
    override val text: String? get() = avatarUrl

    val fullName: String
        get() = arrayOf(firstName, lastName).joinToString(" ")

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
