/*
 * The screen states the view model publishes: a loaded profile, loading, or a full-screen error.
 */
package ownprofile

import app.model2.OwnProfile

sealed class OwnProfileState {
    data class Data(val data: OwnProfile) : OwnProfileState()

    object Loading : OwnProfileState()

    data class FullscreenError(private val throwable: Throwable) : OwnProfileState()
}
