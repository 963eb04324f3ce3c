/*
 * Phone verification takes two calls: sendVerificationCode asks for a code, and
 * verifyPhoneWithCode submits it and returns the result.
 */
package nl.selsaren.gohere.network

import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.Completable
import io.reactivex.Single
import dto.PhoneVerification
import dto.SendCodeRequest
import app.dto.VerificationResult

interface OtpApi {

    @POST("verification/phone/")
    fun sendVerificationCode(@Body request: SendCodeRequest): Completable

    @POST("verification/phone/verify/")
    fun verifyPhoneWithCode(@Body verification: PhoneVerification): Single<VerificationResult>
}
