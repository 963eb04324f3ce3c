package data.api

import android.net.Uri

import app.model2.NavigationEvent

import tc.m_2

/**
 * handleDeepLink accepts a null Uri, and getSessionState yields NavigationEvent values as an m_2
 * stream.
 */
interface DeepLinkHandler {

    /**
     * Get the current navigation event stream.
     *
     * @return observable navigation events
     */
    fun getSessionState(): m_2<NavigationEvent>

    /**
     * Process a deep link.
     *
     * @param deepLink a URI representing the deep link to process
     */
    fun handleDeepLink(deepLink: Uri?)

    /**
     * Reset pending deep links.
     */
    fun reset()
}
