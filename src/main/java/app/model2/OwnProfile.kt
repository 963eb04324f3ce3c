/*
 * Holds the user's own profile data as a Parcelable value, so it can travel in a Bundle.
 */
package app.model2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OwnProfile(
    val id: String,
    val email: String?,
    val phoneNumber: String?,
    val firstName: String,
    val lastName: String,
    val profile: UserProfile2,
    val followersCount: Int?,
    val followingCount: Int?,
    val reviewCount: Int
) : Parcelable {
    /**
     * Joins the two names with a single space. The value is computed on each read and is not
     * parcelized.
     */
    val fullName
        get() = "$firstName $lastName"
}
