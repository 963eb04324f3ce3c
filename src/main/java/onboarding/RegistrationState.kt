/*
 * States of one registration request, which UserDetailsFragment turns into progress, button and
 * error views.
 */
package onboarding

sealed class RegistrationState {

    object Idle : RegistrationState()

    object Loading : RegistrationState()

    data class GlobalError(val throwable: Throwable) : RegistrationState()

    object Success : RegistrationState()

}
