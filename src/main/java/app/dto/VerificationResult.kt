package app.dto

import com.google.gson.annotations.SerializedName

/**
 * The token proves the phone number was verified; it is sent along as the tvp token.
 */
data class VerificationResult(
        @SerializedName("token") val token: String
)
