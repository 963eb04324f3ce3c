package dto

import ra.c_2

/**
 * Each field is emitted under the key given in its c_2 annotation.
 */
data class DtoEmailCredentials(
    @field:c_2("email") val email: String,
    @field:c_2("password") val password: String
)
