package app.dto

/**
 * The token proves the phone number was verified; it is sent along as the tvp token.
 */
data class VerificationResult(
        val token: String
)
