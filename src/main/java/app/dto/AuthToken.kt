package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Tokens of a signed-in session and the id of the user they belong to.
 */
data class AuthToken(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("refresh_token") val refreshToken: String,
        @SerializedName("user_id") val userId: String
)
