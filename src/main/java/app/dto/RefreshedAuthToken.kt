package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of the token refresh call; the refresh token is only sent when it was rotated.
 */
data class RefreshedAuthToken(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("refresh_token") val refreshToken: String?
)
