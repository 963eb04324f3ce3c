package coroutines.core

class DisposeOnCancel(private val handle: DisposableHandle) : CancelHandler() {
    /**
     * The cause, even null, is ignored; the handle is disposed every time.
     */
    override fun invoke(cause: Throwable?) = handle.dispose()
    override fun toString(): String = "DisposeOnCancel[$handle]"
}
