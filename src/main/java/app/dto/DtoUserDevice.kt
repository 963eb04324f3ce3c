package app.dto

import com.google.gson.annotations.SerializedName

data class DtoUserDevice(
        @SerializedName("id") val id: String
)
