package nl.selsaren.gohere.network

import fl.Body
import fl.POST
import fl.Path
import tc.Single
import app.user.model.TranslateReviewRequest
import app.user.model.TranslatedReview

interface TranslatorApi {

    /**
     * The review id is in the path; the body holds the translation options.
     */
    @POST("translator/review/{reviewId}/")
    fun translateReview(
        @Path("reviewId") reviewId: String,
        @Body request: TranslateReviewRequest
    ): Single<TranslatedReview>
}
