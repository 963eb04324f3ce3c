package app.user.model

import app.dto.DtoPlace
/**
 * Promoted places around a locality.
 */
data class PromotedPlace(
        val locality: String?,
        val places: List<DtoPlace>
)
