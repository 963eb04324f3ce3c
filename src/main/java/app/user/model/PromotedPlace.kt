package app.user.model

import app.dto.DtoPlace
import com.google.gson.annotations.SerializedName

/**
 * Promoted places around a locality.
 */
data class PromotedPlace(
        @SerializedName("locality") val locality: String?,
        @SerializedName("places") val places: List<DtoPlace>
)
