/*
 * Represents a navigation target: the home screen or a deep link. DeepLink compares and hashes by
 * its Uri, so two events for the same link are equal.
 */
package app.model2

import android.net.Uri

sealed class NavigationEvent {

    object Home : NavigationEvent()
    class DeepLink(val uri: Uri) : NavigationEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeepLink) return false

            if (uri != other.uri) return false

            return true
        }

        override fun hashCode(): Int {
            return uri.hashCode()
        }

        override fun toString(): String {
            return "DeepLink(uri=$uri)"
        }
    }
}
