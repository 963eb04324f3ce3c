package app.dto

/**
 * kind names the provider ("booking", "getyourguide", "locals", "tiqets", ...).
 */
data class DtoPlaceAffiliate(
        val kind: String?,
        val actionUrl: String,
        val ctaButton: CallToAction?
)
