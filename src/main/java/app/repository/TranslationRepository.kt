/*
 * Translates a review by id through the translator API, sending only the target locale's language
 * code (Locale("en", "GB") sends "en"), and maps the response to a Translation.
 */
package app.repository

import app.mapper.TranslationMapper
import app.model2.Translation
import data.api.LocaleApi
import app.user.model.TranslateReviewRequest as TranslateRequest
import nl.selsaren.gohere.network.TranslatorApi
import io.reactivex.Single
import java.util.Locale

class TranslationRepository(
    private val api: TranslatorApi
) : LocaleApi {

    override fun translateReview(reviewId: String, to: Locale): Single<Translation> =
        api.translateReview(reviewId, TranslateRequest(to.language))
            .map(TranslationMapper::toDomain)
}
