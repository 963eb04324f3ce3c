package app.dto

import com.google.gson.annotations.SerializedName

/**
 * kind names the provider ("booking", "getyourguide", "locals", "tiqets", ...).
 */
data class DtoPlaceAffiliate(
        @SerializedName("kind") val kind: String?,
        @SerializedName("action_url") val actionUrl: String,
        @SerializedName("cta_button") val ctaButton: CallToAction?
)
