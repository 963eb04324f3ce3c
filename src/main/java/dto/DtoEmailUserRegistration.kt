/*
 * Sign-up payload pairing email credentials with first and last names, serialized to snake_case
 * JSON keys.
 */
package dto

import com.google.gson.annotations.SerializedName
data class EmailUserRegistration(
    @field:SerializedName("email") val email: String,
    @field:SerializedName("password") val password: String,
    @field:SerializedName("first_name") val firstName: String,
    @field:SerializedName("last_name") val lastName: String
)
