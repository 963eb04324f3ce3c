package app.ui

// LiveData combiners and lifecycle-bound Rx subscriptions shared by the view models and screens.

/** True while the current event has not been handled yet. */
fun <T> androidx.lifecycle.LiveData<util.Event<T>>.hasPendingValue(): Boolean =
    value?.hasBeenHandled == false
