/*
 * Names a place to import by lookup ID; providerId defaults to 1 when not passed.
 */
package dto

import com.google.gson.annotations.SerializedName
data class ImportPlace(
    @field:SerializedName("lookup_id") val lookupId: String,
    @field:SerializedName("provider_id") val providerId: Int = 1
)
