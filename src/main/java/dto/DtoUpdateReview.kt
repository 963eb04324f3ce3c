/*
 * Review update with every field nullable, and default Gson settings leave null fields out of the
 * JSON.
 */
package dto

import com.google.gson.annotations.SerializedName
data class UpdateReview(
    @field:SerializedName("place_id") val placeId: String?,
    @field:SerializedName("image_ids") val imageIds: Set<String>?,
    @field:SerializedName("rating") val rating: Int?,
    @field:SerializedName("text") val text: String?
)
