package app.user.model

import com.google.gson.annotations.SerializedName

/**
 * A bucket list as listed: its places carry only id and photo.
 */
data class BucketList(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("places") val items: List<BucketListItem>
)
