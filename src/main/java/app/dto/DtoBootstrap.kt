/*
 * Holds configuration that Gson reads from JSON. Annotations supply every key, such as
 * "appstore_id" for iosStoreId. Regions, bias location and most identifiers are nullable.
 */
package app.dto

import com.google.gson.annotations.SerializedName as JsonField
import mapapi.LatLng2
import mapapi.PolylineBuilder

/**
 * Categories form a Set, so data-class equality merges entries equal in id, slug and icon.
 */
data class DtoBootstrap(
        @JsonField("categories") val categories: Set<DtoCategory>,

        @JsonField("regions") val regions: List<PolylineBuilder>?,

        @JsonField("bias_location") val biasLocation: LatLng2?,

        @JsonField("banner_id") val bannerId: String?,

        @JsonField("uber_client_id") val uberClientId: String?,

        @JsonField("mothership_account_id") val mothershipAccountId: String?,

        @JsonField("promoted_places_search_radius") val promotedPlacesSearchRadius: Int,

        @JsonField("map_radius") val mapRadius: Int,

        @JsonField("ios_app_id") val iosAppId: String,

        @JsonField("appstore_id") val iosStoreId: String

)
