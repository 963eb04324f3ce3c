package dto

import ra.c_2

/**
 * Every field is nullable, so each can be left null independently.
 */
data class DtoUpdateReview(
    @field:c_2("place_id") val placeId: String?,
    @field:c_2("image_ids") val imageIds: Set<String>?,
    @field:c_2("rating") val rating: Int?,
    @field:c_2("text") val text: String?
)
