package util

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

/**
 * A value for one-shot actions (navigation, messages): the first observer that handles it marks it handled, so a
 * configuration change does not repeat the action.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}

/** Hands each event's content to [onEvent] once. */
fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, onEvent: (T) -> Unit) {
    observe(owner) { event -> event?.getContentIfNotHandled()?.let(onEvent) }
}
