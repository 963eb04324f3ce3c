/*
 * A user from the API. fullName joins the first and last name with one space, and avatar is read
 * from the profile.
 */
package app.dto

import app.user.model.UserProfileDto
data class DtoUser(
        val id: String,
        val email: String?,
        val phoneNumber: String?,
        val firstName: String,
        val lastName: String,
        val profile: UserProfileDto
) {
    val fullName: String
        get() = "$firstName $lastName"

    val avatar: String?
        get() = profile.avatar
}
