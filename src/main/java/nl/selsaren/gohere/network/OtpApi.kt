package nl.selsaren.gohere.network

import fl.Body
import fl.POST
import tc.Completable
import tc.Single
import dto.PhoneVerification
import dto.SendCodeRequest
import app.dto.VerificationResult

interface OtpApi {

    /**
     * Sends a code to the phone; the matching verify call returns the result.
     */
    @POST("verification/phone/")
    fun sendVerificationCode(@Body request: SendCodeRequest): Completable

    @POST("verification/phone/verify/")
    fun verifyPhoneWithCode(@Body verification: PhoneVerification): Single<VerificationResult>
}
