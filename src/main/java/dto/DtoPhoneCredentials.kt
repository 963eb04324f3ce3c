/*
 * Phone login payload pairing a phone number with its tvp_token value.
 */
package dto

import com.google.gson.annotations.SerializedName
data class PhoneCredentials(
    @field:SerializedName("phone_number") val phoneNumber: String,
    @field:SerializedName("tvp_token") val tvpToken: String
)
