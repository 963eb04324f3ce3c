/*
 * Carries the Facebook token used as credentials.
 */
package dto

data class FacebookCredentials(
    val facebookToken: String
)
