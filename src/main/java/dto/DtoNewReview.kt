/*
 * Review creation payload where place and rating are required, while image IDs and text may be
 * null.
 */
package dto

import com.google.gson.annotations.SerializedName
data class NewReview(
    @field:SerializedName("place_id") val placeId: String,
    @field:SerializedName("image_ids") val imageIds: Set<String>?,
    @field:SerializedName("rating") val rating: Int,
    @field:SerializedName("text") val text: String?
)
