package app.user.model

import com.google.gson.annotations.SerializedName

data class TranslateReviewRequest(
        @SerializedName("language") val language: String
)
