package dto

import com.google.gson.annotations.SerializedName

data class EmailRequest(
    @field:SerializedName("email") val email: String
)
