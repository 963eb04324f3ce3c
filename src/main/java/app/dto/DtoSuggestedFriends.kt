package app.dto

import com.google.gson.annotations.SerializedName

data class DtoSuggestedFriends(
        @SerializedName("results") val results: List<DtoUser>
)
