/*
 * Lists the screen states that PhoneVerificationFragment maps to layouts; the two error states
 * carry their throwable.
 */
package app.otp

sealed class VerificationEvent {
    object LoadingEvent : VerificationEvent()
    object ReadyEvent : VerificationEvent()
    object SendingNewCodeEvent : VerificationEvent()
    object InvalidCodeEvent : VerificationEvent()
    data class ErrorVerificationRequest(val throwable: Throwable) : VerificationEvent()
    data class ErrorNewCode(val throwable: Throwable) : VerificationEvent()
}
