/*
 * Models a failed form field. Required carries no message. Server joins its messages with line
 * breaks, so ["a", "b"] is shown as two lines.
 */
package app.model2

/**
 * Why a form field is invalid: left empty, or rejected by the server with its messages.
 */
sealed class FieldError {

    abstract val message: String?

    object Required : FieldError() {
        override val message: String? = null
    }

    data class Server(val messages: List<String>) : FieldError() {
        override val message: String
            get() = messages.joinToString("\n")
    }
}
