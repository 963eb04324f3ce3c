package app.user.model

import com.google.gson.annotations.SerializedName

data class BucketListItem(
        @SerializedName("id") val id: String,
        @SerializedName("photo") val photo: String?
)
