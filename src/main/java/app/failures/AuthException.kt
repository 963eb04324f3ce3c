/*
 * Exception subclass carrying only a message, with no cause or extra fields.
 */
package app.failures

class AuthException(msg: String) : Exception(msg)
