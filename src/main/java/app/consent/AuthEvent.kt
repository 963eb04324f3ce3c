/*
 * Events of one Facebook sign-in attempt. Success carries the signed-in profile and Error the
 * failure; the two objects carry no data.
 */
package app.consent

import app.model2.UserProfileModel

/**
 * Outcome of a Facebook sign-in, posted once by ConsentViewModel: signed in, the server asks for
 * consent to the Facebook data first, the user cancelled the Facebook dialog, or Facebook failed.
 */
sealed class AuthEvent {
    data class Success(val result: UserProfileModel) : AuthEvent()
    object ConsentRequired : AuthEvent()
    object Cancel : AuthEvent()
    data class Error(val error: Throwable) : AuthEvent()
}
