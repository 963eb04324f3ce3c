package api.errors

import io.reactivex.Completable
import java.io.IOException

object NetworkException : RuntimeException() {
    fun Completable.skipError(): Completable = this.onErrorResumeNext {
        // Only this object maps to Completable.complete(); any other error goes to Completable.error.
        if (it is NetworkException) Completable.complete() else Completable.error(it)
    }

    /** Turns a failure to reach the server into this exception; other errors pass unchanged. */
    fun mapErrors(source: Completable): Completable = source.onErrorResumeNext {
        Completable.error(if (it is IOException) NetworkException else it)
    }
}
