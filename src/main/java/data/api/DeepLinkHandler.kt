package data.api

import android.net.Uri

import app.model2.NavigationEvent

import io.reactivex.Observable
/**
 * handleDeepLink accepts a null Uri, and getSessionState yields NavigationEvent values as an Observable
 * stream.
 */
interface DeepLinkHandler {

    /**
     * Get the current navigation event stream.
     *
     * @return observable navigation events
     */
    fun observePendingDeepLink(): Observable<NavigationEvent>

    /**
     * Process a deep link.
     *
     * @param deepLink a URI representing the deep link to process
     */
    fun setPendingDeepLink(uri: Uri)

    /**
     * Reset pending deep links.
     */
    fun reset()
}
