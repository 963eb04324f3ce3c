/*
 * Parcelable enum of friend screen tabs, each with a label string resource, that also picks which
 * tabs a profile mode gets. Tabs are written to a parcel by constant name and restored by name
 * lookup.
 */
package app.invite

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import app.gohere.kilivilla.R
import app.model2.ProfileMode

enum class FriendsTab(
    @StringRes val labelRes: Int
) : Parcelable {
    FOLLOWING(R.string.following),
    FOLLOWERS(R.string.followers),
    MORE_FRIENDS(R.string.more_friends),
    ;

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeString(this.name)
    }

    class FriendsTabCreator : Parcelable.Creator<FriendsTab> {
        override fun createFromParcel(parcel: Parcel): FriendsTab {
            // A null or unknown name throws here rather than falling back to a default tab.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FriendsTab?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FriendsTab> = FriendsTabCreator()

        /**
         * An own profile gets all three tabs, another user's profile gets following and followers,
         * and a guest gets only MORE_FRIENDS.
         */
        fun tabsForProfileMode(profileMode: ProfileMode): List<FriendsTab> = when (profileMode) {
            ProfileMode.Own -> listOf(
                FOLLOWING,
                FOLLOWERS,
                MORE_FRIENDS
            )
            is ProfileMode.Other -> listOf(
                FOLLOWING,
                FOLLOWERS,
            )
            ProfileMode.Guest -> listOf(
                MORE_FRIENDS,
            )
        }
    }
}
