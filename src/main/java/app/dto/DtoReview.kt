/*
 * A full review from the API, with its place, author and images.
 */
package app.dto

data class DtoReview(
        val id: String,
        val place: DtoPlace,
        val user: DtoUser,
        val images: List<DtoImage>,
        val createdAt: String,
        val text: String,
        val language: String,
        val rating: Int
)
