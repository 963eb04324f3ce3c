/*
 * Parcelable enum of two follow lists that is written to a parcel as its constant name and read
 * back by name lookup.
 */
package app.invite

import android.os.Parcel
import android.os.Parcelable

enum class FollowList : Parcelable {
    FOLLOWING,
    FOLLOWERS,
    ;

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeString(this.name)
    }

    class FollowListCreator : Parcelable.Creator<FollowList> {

        override fun createFromParcel(parcel: Parcel): FollowList {
            // A null or unknown name throws, so renaming a constant breaks reading parcels written
            // before the rename.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FollowList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FollowList> = FollowListCreator()
    }
}
