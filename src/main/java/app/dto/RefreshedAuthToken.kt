package app.dto

/**
 * Answer of the token refresh call; the refresh token is only sent when it was rotated.
 */
data class RefreshedAuthToken(
        val accessToken: String,
        val refreshToken: String?
)
