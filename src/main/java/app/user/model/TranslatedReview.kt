package app.user.model

import com.google.gson.annotations.SerializedName

data class TranslatedReview(
        @SerializedName("text") val text: String,
        @SerializedName("original_language") val originalLanguage: String
)
