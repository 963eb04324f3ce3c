/*
 * Registers a listener that runs the callback each time the transition ends, and returns what
 * addListener returns so calls can be chained.
 */
package app.ui

import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

fun Transition.addTransitionCallback(callback: (transition: Transition) -> Unit): Transition =
    addListener(object : TransitionListenerAdapter() {
        override fun onTransitionEnd(transition: Transition) {
            super.onTransitionEnd(transition)
            callback(transition)
        }
    })
