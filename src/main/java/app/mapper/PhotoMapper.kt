/*
 * Builds Photo models from two image shapes. Advertorial images keep their own aspect ratio and
 * pass no id. Review images pass their id and are fixed at a square 1.0 ratio.
 */
package app.mapper

import app.dto.DtoImage
import app.dto.FeedItem
import app.model2.Photo

object PhotoMapper {
    fun toPhotoItem(dto: FeedItem.AdvertorialItem.AdvertorialImage): Photo =
        Photo(
            url = dto.imagePath,
            aspectRatio = dto.aspectRatio,
        )

    fun toPhotoSummary(dto: DtoImage): Photo = Photo(
        id = dto.id,
        url = dto.imagePath,
        aspectRatio = 1.0,
    )
}
