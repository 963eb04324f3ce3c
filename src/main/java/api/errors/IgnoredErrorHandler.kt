package api.errors

import io.reactivex.Completable

object IgnoredErrorHandler : RuntimeException() {
    fun Completable.skipError(): Completable = this.onErrorResumeNext {
        // Only this object maps to Completable.complete(); any other error goes to Completable.error.
        if (it is IgnoredErrorHandler) Completable.complete() else Completable.error(it)
    }
}
