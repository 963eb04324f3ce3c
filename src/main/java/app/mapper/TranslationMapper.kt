/*
 * Copies a translated review's text and original language into a Translation.
 */
package app.mapper

import app.model2.Translation
import app.user.model.TranslatedReview

object TranslationMapper {

    fun toDomain(dto: TranslatedReview): Translation = Translation(
        text = dto.text,
        originalLanguage = dto.originalLanguage,
    )
}
