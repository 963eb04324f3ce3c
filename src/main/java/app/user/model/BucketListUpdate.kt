package app.user.model

import com.google.gson.annotations.SerializedName

data class BucketListUpdate(
        @SerializedName("name") val name: String
)
