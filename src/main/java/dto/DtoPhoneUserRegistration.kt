package dto

import ra.c_2

/**
 * Like the phone credentials, plus the new user's first and last names.
 */
data class DtoPhoneUserRegistration(
    @field:c_2("phone_number") val phoneNumber: String,
    @field:c_2("tvp_token") val tvpToken: String,
    @field:c_2("first_name") val firstName: String,
    @field:c_2("last_name") val lastName: String
)
