package dto

import ra.c_2

/**
 * Omitting providerId in Kotlin construction sends provider 1 by default.
 */
data class DtoImportPlace(
    @field:c_2("lookup_id") val lookupId: String,
    @field:c_2("provider_id") val providerId: Int = 1
)
