/*
 * The contract that AppModule binds to SignOutUseCase.
 */
package app.logout

import io.reactivex.Completable

/**
 * Signs the user out: clears the session and the user's cached data.
 */
interface LogoutInteractor {

    fun logout(): Completable
}
