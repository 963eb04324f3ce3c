/*
 * Keeps the current navigation target in a `BehaviorSubject` that starts at `Home`. Setting a deep
 * link or resetting pushes a new event, and every subscriber first receives the latest one.
 */
package app.repository

import android.net.Uri

import app.model2.NavigationEvent

import data.api.DeepLinkHandler

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
class DeepLinkRepositoryImpl : DeepLinkHandler {

    private val subject = BehaviorSubject.createDefault<NavigationEvent>(NavigationEvent.Home)

    override fun setPendingDeepLink(uri: Uri) {
        subject.onNext(NavigationEvent.DeepLink(uri))
    }

    override fun observePendingDeepLink(): Observable<NavigationEvent> = deepLinks

    override fun reset() {
        subject.onNext(NavigationEvent.Home)
    }

    private val deepLinks: Observable<NavigationEvent> = subject.hide()

}
