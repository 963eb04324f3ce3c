package dto

import ra.c_2

/**
 * Both phone number and code are required, neither may be null.
 */
data class DtoPhoneVerification(
    @field:c_2("phone_number") val phoneNumber: String,
    @field:c_2("code") val code: String
)
