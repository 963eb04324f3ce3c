package app.user.model

import com.google.gson.annotations.SerializedName

data class NewBucketList(
        @SerializedName("name") val name: String,
        @SerializedName("place_ids") val placeIds: List<String>
)
