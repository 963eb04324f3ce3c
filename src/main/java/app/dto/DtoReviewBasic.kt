package app.dto

import com.google.gson.annotations.SerializedName

data class DtoReviewBasic(
        @SerializedName("id") val id: String,
        @SerializedName("user") val user: DtoUser,
        @SerializedName("text") val text: String,
        @SerializedName("rating") val rating: Int,
        @SerializedName("created_at") val createdAt: String
)
