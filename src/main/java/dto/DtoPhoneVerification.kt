/*
 * Pairs a phone number with a code under the phone_number and code keys.
 */
package dto

import com.google.gson.annotations.SerializedName
data class PhoneVerification(
    @field:SerializedName("phone_number") val phoneNumber: String,
    @field:SerializedName("code") val code: String
)
