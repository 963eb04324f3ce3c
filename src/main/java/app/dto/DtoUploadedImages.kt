/*
 * Server response listing the images that one upload created.
 */
package app.dto

data class DtoUploadedImages(
        val images: List<DtoImage>
)
