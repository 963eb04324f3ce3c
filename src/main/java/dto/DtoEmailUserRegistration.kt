package dto

import ra.c_2

/**
 * Wire keys are snake_case, while the Kotlin properties stay camelCase.
 */
data class DtoEmailUserRegistration(
    @field:c_2("email") val email: String,
    @field:c_2("password") val password: String,
    @field:c_2("first_name") val firstName: String,
    @field:c_2("last_name") val lastName: String
)
