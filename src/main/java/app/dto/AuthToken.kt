package app.dto

/**
 * Tokens of a signed-in session and the id of the user they belong to.
 */
data class AuthToken(
        val accessToken: String,
        val refreshToken: String,
        val userId: String
)
