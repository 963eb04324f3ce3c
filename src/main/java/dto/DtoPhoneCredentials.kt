package dto

import ra.c_2

/**
 * Phone sign-in pairs the number with a tvp_token, not a password.
 */
data class DtoPhoneCredentials(
    @field:c_2("phone_number") val phoneNumber: String,
    @field:c_2("tvp_token") val tvpToken: String
)
