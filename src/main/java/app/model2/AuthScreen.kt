/*
 * Lists three auth screens and parcels each one by its constant name rather than its position.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

enum class AuthScreen : Parcelable {
    SIGN_IN, SIGNUP, FACEBOOK_AUTHENTICATION;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name);
    }

    override fun describeContents(): Int {
        return 0;
    }

    companion object CREATOR : Parcelable.Creator<AuthScreen> {
        override fun createFromParcel(parcel: Parcel): AuthScreen {
            // valueOf throws IllegalArgumentException for a name this enum lacks, so renaming a
            // constant breaks parcels written before.
            val name = parcel.readString()!!;
            return AuthScreen.valueOf(name)
        }

        override fun newArray(size: Int): Array<AuthScreen?> {
            return arrayOfNulls(size)
        }
    }
}
