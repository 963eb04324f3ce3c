package ui

/**
 * Whole-screen state of another user's profile.
 */
sealed class ScreenState {
    object Loading : ScreenState()
    object Success : ScreenState()
    data class Error(val throwable: Throwable) : ScreenState()
}
