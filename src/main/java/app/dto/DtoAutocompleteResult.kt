package app.dto

import com.google.gson.annotations.SerializedName

data class DtoAutocompleteResult(
        @SerializedName("items") val items: List<DtoExternalPlace>
)
