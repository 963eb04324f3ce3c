package exceptions

import api.ApiException

/**
 * The server refused a sign-in because the e-mail and password match no active account (HTTP 401
 * on the token request); the message is the server's explanation.
 */
class InvalidCredentialsException(
    fieldErrors: Map<String, List<String>> = emptyMap()
) : ApiException(401, fieldErrors)
