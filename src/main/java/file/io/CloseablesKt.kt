package file.io

import java.io.Closeable

/**
 * Closes this, if not null; a failure while closing is added to [cause] as suppressed.
 */
fun Closeable?.closeFinally(cause: Throwable?) = when {
    // A null receiver has nothing to close, so the call does nothing.
    this == null -> {
    }
    cause == null -> close()
    else ->
        try {
            // A close failure is kept as suppressed so the original cause is still what
            // propagates.
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
