/*
 * Parcelable profile details of the signed-in user. biography mirrors bio. avatarUrl gives a URL
 * only when avatar is an Avatar.Url, and null otherwise.
 */
package app.model2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The profile part of the own profile.
 */
@Parcelize
data class UserProfile2(
        val avatar: Avatar,
        val hometown: String,
        val isPrivate: Boolean,
        val bio: String
) : Parcelable {

    val biography: String
        get() = bio

    val avatarUrl: String?
        get() = (avatar as? Avatar.Url)?.url
}
