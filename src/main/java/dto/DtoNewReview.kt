package dto

import ra.c_2

/**
 * Null imageIds or text differs from an empty set or string.
 */
data class DtoNewReview(
    @field:c_2("place_id") val placeId: String,
    @field:c_2("image_ids") val imageIds: Set<String>?,
    @field:c_2("rating") val rating: Int,
    @field:c_2("text") val text: String?
)
