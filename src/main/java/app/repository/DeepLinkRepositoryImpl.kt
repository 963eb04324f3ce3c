package app.repository

import android.net.Uri

import model.PendingDeepLink

import repository.DeepLinkRepository

import rx.Observable

import subjects.BehaviorSubject

class DeepLinkRepositoryImpl : DeepLinkRepository {

    /**
     * Starts as None, so subscribers always get a value immediately.
     */
    private val subject = BehaviorSubject.createDefault<PendingDeepLink>(PendingDeepLink.None)

    override fun setPendingDeepLink(uri: Uri) {
        subject.onNext(PendingDeepLink.Link(uri))
    }

    override fun observePendingDeepLink(): Observable<PendingDeepLink> = deepLinks

    override fun reset() {
        subject.onNext(PendingDeepLink.None)
    }

    /**
     * hide() keeps callers from casting back to the subject and pushing values.
     */
    private val deepLinks: Observable<PendingDeepLink> = subject.hide()

}
