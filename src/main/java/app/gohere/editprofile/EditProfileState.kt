/*
 * Screen states for profile editing: idle, loading, loaded data, a save or fullscreen failure
 * carrying its cause, and saved.
 */
package app.gohere.editprofile

sealed class EditProfileState {
    object Idle: EditProfileState()
    object Loading: EditProfileState()
    data class Data(val profile: EditProfileModel): EditProfileState()
    data class SaveError(val throwable: Throwable): EditProfileState()
    data class FullscreenError(val throwable: Throwable): EditProfileState()
    object Saved: EditProfileState()
}
