/*
 * Converts an external place DTO into the app model. It uses an empty address when vicinity is
 * missing and maps the category through MediaMapper only when one is present.
 */
package app.mapper

import app.dto.DtoExternalPlace
import app.model2.ExternalPlace

object ItemMapper {

    fun toItem(dto: DtoExternalPlace): ExternalPlace = ExternalPlace(
        lookupId = dto.lookupId,
        providerId = dto.providerId,
        title = dto.title,
        address = dto.vicinity ?: "",
        category = dto.category?.let(MediaMapper::toMedia),
        distance = dto.distance,
    )
}
