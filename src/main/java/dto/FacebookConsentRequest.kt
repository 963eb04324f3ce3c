/*
 * Carries the Facebook token for a consent request.
 */
package dto

data class FacebookConsentRequest(
    val facebookToken: String
)
