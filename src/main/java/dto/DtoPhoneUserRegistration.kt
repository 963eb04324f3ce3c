/*
 * Phone sign-up payload carrying the same fields as PhoneCredentials plus first and last names.
 */
package dto

import com.google.gson.annotations.SerializedName
data class PhoneUserRegistration(
    @field:SerializedName("phone_number") val phoneNumber: String,
    @field:SerializedName("tvp_token") val tvpToken: String,
    @field:SerializedName("first_name") val firstName: String,
    @field:SerializedName("last_name") val lastName: String
)
