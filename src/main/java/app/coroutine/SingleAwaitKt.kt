package app.coroutine

import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspend until the RxJava single completes.
 *
 * Canceling the coroutine will cancel the subscription.
 *
 * @param source the source to subscribe to
 * @return the successful result of the [source]
 * @throws Throwable the error that completed `source`
 */
suspend fun <T : Any> awaitSingle(source: SingleSource<T>): T {
    return suspendCancellableCoroutine { continuation ->
        val singleObserver = object : SingleObserver<T> {
            // Registers disposal with the continuation, so cancelling the coroutine disposes the
            // subscription instead of leaving it running.
            override fun onSubscribe(d: Disposable) = continuation.disposeOnCancel(d)

            override fun onSuccess(t: T) {
                continuation.resume(t)
            }

            override fun onError(e: Throwable) {
                continuation.resumeWithException(e)
            }
        }
        // Subscribing inside the suspend block means onSubscribe runs first, so cancellation is
        // wired to the disposable before any result can arrive.
        source.subscribe(singleObserver)
    }
}

/**
 * If the continuation is already cancelled when this runs, the handler is invoked at once and the
 * disposable is disposed immediately.
 */
fun CancellableContinuation<*>.disposeOnCancel(d: Disposable) {
    invokeOnCancellation { d.dispose() }
}
