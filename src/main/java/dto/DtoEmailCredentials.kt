package dto

import com.google.gson.annotations.SerializedName
/**
 * Each field is emitted under the key given in its SerializedName annotation.
 */
data class EmailCredentials(
    @field:SerializedName("email") val email: String,
    @field:SerializedName("password") val password: String
)
