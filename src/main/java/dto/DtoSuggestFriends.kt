/*
 * Friend-suggestion inputs where each field defaults to null, and Gson omits null fields unless
 * serializeNulls is enabled.
 */
package dto

import com.google.gson.annotations.SerializedName
data class SuggestFriends(
    @field:SerializedName("facebook_token") val facebookToken: String? = null,
    @field:SerializedName("phone_hashes") val phoneHashes: List<String>? = null,
    @field:SerializedName("email_hashes") val emailHashes: List<String>? = null
)
