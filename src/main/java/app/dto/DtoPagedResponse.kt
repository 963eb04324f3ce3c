package app.dto

import com.google.gson.annotations.SerializedName

/**
 * One page of a list; next and previous are the URLs of the neighbouring pages (they carry the offset).
 */
data class DtoPagedResponse<T>(
        @SerializedName("count") val count: Int,
        @SerializedName("next") val next: String?,
        @SerializedName("previous") val previous: String?,
        @SerializedName("results") val results: List<T>
)
