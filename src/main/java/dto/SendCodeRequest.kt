package dto

import com.google.gson.annotations.SerializedName

/**
 * Asks for a verification code for a phone number; message is the number the code goes to.
 */
data class SendCodeRequest(
    @field:SerializedName("phone_number") val phone: String
) {
    val message: String
        get() = phone
}
