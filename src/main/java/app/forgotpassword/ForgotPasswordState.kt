/*
 * States one reset request moves through; only ErrorGeneral carries data, the failure.
 */
package app.forgotpassword

sealed class ForgotPasswordState {
    object Idle : ForgotPasswordState()
    object Loading : ForgotPasswordState()
    object Completed : ForgotPasswordState()
    data class ErrorGeneral(val throwable: Throwable) : ForgotPasswordState()
}
