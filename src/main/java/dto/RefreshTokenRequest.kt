package dto

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(
    @field:SerializedName("refresh_token") val refreshToken: String
)
