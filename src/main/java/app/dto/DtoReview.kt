package app.dto

import com.google.gson.annotations.SerializedName

data class DtoReview(
        @SerializedName("id") val id: String,
        @SerializedName("place") val place: DtoPlace,
        @SerializedName("user") val user: DtoUser,
        @SerializedName("images") val images: List<DtoImage>,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("text") val text: String,
        @SerializedName("language") val language: String,
        @SerializedName("rating") val rating: Int
)
