package dto

import com.google.gson.annotations.SerializedName

data class FacebookConsentRequest(
    @field:SerializedName("facebook_token") val facebookToken: String
)
