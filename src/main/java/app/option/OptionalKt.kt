/*
 * Helpers that wrap nullable values in Optional and strip Optional out of RxJava streams. Null
 * maps to None and anything else to Some. filterSome keeps only Some items and emits their values.
 * unwrapOptional fails instead of dropping.
 */
package app.option

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

fun <T : Any> T?.toOption(): Optional<T> =
    when(this) {
        null -> None
        else -> Some(this)
    }

fun <T : Any> T?.toOptional(): Optional<T> = toOption()

@Suppress("UNCHECKED_CAST")
fun <T : Any> Observable<out Optional<T>>.filterSome(): Observable<T> =
    filter { it is Some<*> }.map { (it as Some<T>).value }

@Suppress("UNCHECKED_CAST")
fun <T : Any> Flowable<out Optional<T>>.filterSome(): Flowable<T> =
    filter { it is Some<*> }.map { (it as Some<T>).value }

/**
 * A Single turns into a Maybe because a None result leaves nothing to emit and the stream
 * completes empty.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Single<out Optional<T>>.filterSome(): Maybe<T> =
    filter { it is Some<*> }.map { (it as Some<T>).value }

@Suppress("UNCHECKED_CAST")
fun <T : Any> Maybe<out Optional<T>>.filterSome(): Maybe<T> =
    filter { it is Some<*> }.map { (it as Some<T>).value }

/** The value of a present Optional; fails with NoSuchElementException when it is None. */
fun <T : Any> Single<out Optional<T>>.unwrapOptional(): Single<T> =
    map { it.toNullable() ?: throw NoSuchElementException("Optional is None") }
