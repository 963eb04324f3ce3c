package app.action

/**
 * Actions a screen can emit; AddReview and SyvaTra carry their payloads.
 */
sealed class Action {
    object Refresh : Action()
    object Dismiss : Action()
    data class AddReview(val isAuthenticated: Boolean) : Action()
    data class SyvaTra(val bucketListId: String) : Action()
    object Clear : Action()
}
