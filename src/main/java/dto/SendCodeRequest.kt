/*
 * The phone number is the only stored field; message just returns it.
 */
package dto

/**
 * Asks for a verification code for a phone number; message is the number the code goes to.
 */
data class SendCodeRequest(
    val phone: String
) {
    val message: String
        get() = phone
}
