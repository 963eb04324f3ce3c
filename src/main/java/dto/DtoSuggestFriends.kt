package dto

import ra.c_2

/**
 * Every source is optional; any combination, or none, may be sent.
 */
data class DtoSuggestFriends(
    @field:c_2("facebook_token") val facebookToken: String? = null,
    @field:c_2("phone_hashes") val phoneHashes: List<String>? = null,
    @field:c_2("email_hashes") val emailHashes: List<String>? = null
)
