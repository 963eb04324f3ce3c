package app.coroutine

import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asPublisher
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Converts source flow to RxJava2 Flowable.
 *
 * Each flow, when subscribed to, is launched in the specified `context` as
 * in the [Flow.asPublisher] coroutine builder.
 *
 * @param source [Flow] to convert to Rx Flowable.
 * @param context [CoroutineContext] to use for source flow.
 */
fun <T : Any> toPublisher(source: Flow<T>, context: CoroutineContext = EmptyCoroutineContext): Flowable<T> =
    Flowable.fromPublisher(source.asPublisher(context))
