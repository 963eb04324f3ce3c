/*
 * A Parcelable choice of what a profile screen shows. Other can carry an already loaded
 * OwnProfile, which @Parcelize must be able to write as well.
 */
package app.model2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Whose friends and reviews a profile screen shows: the signed-in user's, another user's (with the
 * profile when it is already loaded), or none for a guest, who only gets suggestions.
 */
sealed class ProfileMode : Parcelable {

    @Parcelize
    object Own : ProfileMode()

    @Parcelize
    data class Other(val userId: String, val profile: OwnProfile? = null) : ProfileMode()

    @Parcelize
    object Guest : ProfileMode()
}
