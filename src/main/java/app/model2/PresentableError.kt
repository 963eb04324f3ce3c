/*
 * Unchecked exception carrying an Int message id, with source passed on as its cause.
 */
package app.model2

data class PresentableError(val messageResId: Int, private val source: Throwable?) : RuntimeException(source)
