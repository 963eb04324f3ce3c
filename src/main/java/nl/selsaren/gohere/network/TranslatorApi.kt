/*
 * One POST that sends a TranslateReviewRequest for the review in the path and returns a
 * TranslatedReview.
 */
package nl.selsaren.gohere.network

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import io.reactivex.Single
import app.user.model.TranslateReviewRequest
import app.user.model.TranslatedReview

interface TranslatorApi {

    @POST("translator/review/{reviewId}/")
    fun translateReview(
        @Path("reviewId") reviewId: String,
        @Body request: TranslateReviewRequest
    ): Single<TranslatedReview>
}
