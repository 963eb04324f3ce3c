/*
 * Gson-mapped category; data-class equality compares id, slug and icon together.
 */
package app.dto

import com.google.gson.annotations.SerializedName as JsonField

data class DtoCategory(
        @JsonField("id") val id: Int,
        @JsonField("slug") val slug: String,
        @JsonField("icon") val icon: String
)
