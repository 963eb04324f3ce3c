/*
 * Parcelable sign-up input carried in UserDetailsFragment's arguments: either an email, or a phone
 * with its tvpToken.
 */
package onboarding

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class UserDetailsInitializer : Parcelable {

    @Parcelize
    data class UserDetailsEmail(val email: String) : UserDetailsInitializer(), Parcelable

    @Parcelize
    data class UserDetailsPhone(val phone: String, val tvpToken: String): UserDetailsInitializer(), Parcelable

}
