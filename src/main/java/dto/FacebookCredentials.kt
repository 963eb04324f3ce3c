package dto

import com.google.gson.annotations.SerializedName

data class FacebookCredentials(
    @field:SerializedName("facebook_token") val facebookToken: String
)
