package app.dto

/**
 * imagePath is relative to the media URL of the API.
 */
data class DtoImage(
        val id: String,
        val imagePath: String
)
