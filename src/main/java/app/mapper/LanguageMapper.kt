/*
 * Makes a Translation whose display name is the language of the code as named in the default
 * locale. For example, code de shows German on an English device.
 */
package app.mapper

import app.model2.Translation
import app.user.model.LanguageDto
import java.util.Locale

object LanguageMapper {

    fun toLanguage(dto: LanguageDto): Translation = Translation(
        id = dto.text,
        displayName = Locale(dto.code).displayLanguage,
    )
}
