/*
 * Carries a user's profile, which Gson fills through the field-level @SerializedName annotations
 * and which can be written to and read back from a Parcel. writeToParcel and CREATOR must handle
 * the four values in the same order: avatar, hometown, isPrivate as an int, then biography.
 */
package app.user.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UserProfileDto(
        @field:SerializedName("avatar")
        val avatar: String?,
        @field:SerializedName("hometown")
        val hometown: String,
        @field:SerializedName("is_private")
        val isPrivate: Boolean,
        @field:SerializedName("biography")
        val biography: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(avatar)
        dest.writeString(hometown)
        // Stored as 1 or 0; createFromParcel turns any nonzero int back into true.
        dest.writeInt(if (isPrivate) 1 else 0)
        dest.writeString(biography)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfileDto) return false

        val that = other as UserProfileDto?
        return (avatar == that!!.avatar
                && hometown == that.hometown
                && isPrivate == that.isPrivate
                && biography == that.biography)
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable receiver gives 0 when avatar is null.
        var result = avatar.hashCode()
        result = 31 * result + hometown.hashCode()
        result = 31 * result + (if (isPrivate) 1 else 0)
        result = 31 * result + biography.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserProfileDto(" +
                "avatar=" + avatar +
                ", hometown=" + hometown +
                ", isPrivate=" + isPrivate +
                ", biography=" + biography + ")"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserProfileDto> = object : Parcelable.Creator<UserProfileDto> {
            override fun createFromParcel(parcel: Parcel): UserProfileDto {
                // hometown and biography are non-null properties, so a null read for either
                // throws; avatar is passed through as nullable.
                return UserProfileDto(
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): kotlin.Array<UserProfileDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
