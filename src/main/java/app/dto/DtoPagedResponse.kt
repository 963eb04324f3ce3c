package app.dto

/**
 * One page of a list; next and previous are the URLs of the neighbouring pages (they carry the offset).
 */
data class DtoPagedResponse<T>(
        val count: Int,
        val next: String?,
        val previous: String?,
        val results: List<T>
)
