/*
 * Pairs a registration result name with its numeric HTTP code. CREATED is the only entry.
 */
package app.model2

/**
 * HTTP status codes of the Facebook sign-in call.
 */
enum class RegistrationStatus(val code: Int) {
    CREATED(201)
}
