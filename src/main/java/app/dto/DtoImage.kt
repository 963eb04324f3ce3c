package app.dto

import com.google.gson.annotations.SerializedName

/**
 * imagePath is relative to the media URL of the API.
 */
data class DtoImage(
        @SerializedName("id") val id: String,
        @SerializedName("image_path") val imagePath: String
)
