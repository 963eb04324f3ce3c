/*
 * The short review form nested in a place, without images.
 */
package app.dto

data class DtoReviewBasic(
        val id: String,
        val user: DtoUser,
        val text: String,
        val rating: Int,
        val createdAt: String
)
