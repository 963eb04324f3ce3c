package app.dto

import app.user.model.UserProfileDto
import com.google.gson.annotations.SerializedName

data class DtoUser(
        @SerializedName("id") val id: String,
        @SerializedName("email") val email: String?,
        @SerializedName("phone_number") val phoneNumber: String?,
        @SerializedName("first_name") val firstName: String,
        @SerializedName("last_name") val lastName: String,
        @SerializedName("profile") val profile: UserProfileDto
) {
    val fullName: String
        get() = "$firstName $lastName"

    val avatar: String?
        get() = profile.avatar
}
