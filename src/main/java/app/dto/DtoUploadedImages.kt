package app.dto

import com.google.gson.annotations.SerializedName

data class DtoUploadedImages(
        @SerializedName("images") val images: List<DtoImage>
)
