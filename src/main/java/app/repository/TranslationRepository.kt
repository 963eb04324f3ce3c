package app.repository

import app.mapper.TranslationMapper
import app.model2.Translation
import app.source.TranslationSource
import app.user.model.TranslateRequest
import nl.selsaren.gohere.network.TranslatorApi
import tc.t_2
import java.util.Locale

class TranslationRepository(
    private val api: TranslatorApi
) : TranslationSource {

    /**
     * Only the language part of the locale is sent, so a locale like en-GB requests "en" and the
     * region is dropped.
     */
    override fun translateReview(reviewId: String, to: Locale): t_2<Translation> =
        api.translateReview(reviewId, TranslateRequest(to.language))
            .t(TranslationMapper::toDomain)
}
