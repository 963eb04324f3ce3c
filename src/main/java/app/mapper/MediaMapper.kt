/*
 * Copies a category DTO into the model, carrying its icon over as the url.
 */
package app.mapper

import app.dto.DtoCategory
import app.model2.Category

object MediaMapper {
    fun toMedia(dto: DtoCategory): Category = Category(
        id = dto.id,
        slug = dto.slug,
        url = dto.icon,
    )
}
