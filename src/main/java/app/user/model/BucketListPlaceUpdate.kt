package app.user.model

import com.google.gson.annotations.SerializedName

/**
 * Adds the place to, or removes it from, each listed bucket list; action is "add" or "delete".
 */
data class BucketListPlaceUpdate(
        @SerializedName("place_id") val placeId: String,
        @SerializedName("bucket_list_ids") val listIds: Set<String>,
        @SerializedName("action") val action: String
)
