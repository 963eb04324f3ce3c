/*
 * Navigation outcomes after identification: a checked email or a phone-verification request.
 */
package identification

import app.model2.PhoneFlowType

sealed class IdentityState {
    data class Email(val exists: Boolean, val email: String) : IdentityState()
    data class Phone(val phoneNumber: String, val type: PhoneFlowType) : IdentityState()
}
