/*
 * Carries one e-mail address for a request.
 */
package dto

data class EmailRequest(
    val email: String
)
