/*
 * Completion handler that disposes the wrapped handle whenever it is invoked.
 */
package coroutines.core

import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.DisposableHandle

class DisposeOnCancel(private val handle: DisposableHandle) : CompletionHandler {
    /**
     * The cause is ignored, so disposal happens whether it is null or not.
     */
    override fun invoke(cause: Throwable?) = handle.dispose()
    override fun toString(): String = "DisposeOnCancel[$handle]"
}
