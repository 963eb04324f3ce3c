package app.result

/**
 * The possible states of an action
 */
sealed class ActionStatus {
    /**
     * Idle, Saving and Done carry no data, so each is a single shared object.
     */
    object Idle : ActionStatus()
    object Saving : ActionStatus()
    object Done : ActionStatus()
    /**
     * Only the failure case holds a value: the error that ended the action.
     */
    data class Failure(val error: Throwable) : ActionStatus() {
        override fun toString(): String = "Error(error=$error)"
    }
}
