package app.user.model

import app.dto.DtoPlace
import app.dto.DtoUser
import com.google.gson.annotations.SerializedName

data class BucketListDetail(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("places") val places: List<DtoPlace>,
        @SerializedName("cover_image_url") val coverImageUrl: String?,
        @SerializedName("user") val user: DtoUser
)
