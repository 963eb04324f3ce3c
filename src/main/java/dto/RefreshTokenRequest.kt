/*
 * Carries the refresh token TokenAuthenticator sends to get new tokens.
 */
package dto

data class RefreshTokenRequest(
    val refreshToken: String
)
