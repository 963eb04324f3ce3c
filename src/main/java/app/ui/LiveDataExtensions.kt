/*
 * Bridges between reactive sources and Android lifecycles. Two combiners merge LiveData sources
 * through a MediatorLiveData. Two observe helpers tie an Rx subscription or a Flow collection to a
 * LifecycleOwner so that they end when it is destroyed. The combiners emit only while the returned
 * LiveData has an active observer, because a MediatorLiveData listens to its sources only then.
 */
package app.ui

import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.launch

// LiveData combiners and lifecycle-bound Rx subscriptions shared by the view models and screens.

/** True while the current event has not been handled yet. */
fun <T> androidx.lifecycle.LiveData<util.Event<T>>.hasPendingValue(): Boolean =
    value?.hasBeenHandled == false
/** LiveData combiners: the combined LiveData emits once every source has a value, and again on each change. */
object LiveDataCombiners {
    /**
     * Flags rather than null checks track arrival, so a source whose value is null still counts.
     * For example, a emits 1 and then b emits null, giving Pair(1, null). A later a = 2 gives
     * Pair(2, null).
     */
    fun <A, B> combineLatest(
        a: androidx.lifecycle.LiveData<A>,
        b: androidx.lifecycle.LiveData<B>
    ): androidx.lifecycle.LiveData<Pair<A, B>> {
        val result = androidx.lifecycle.MediatorLiveData<Pair<A, B>>()
        var hasA = false
        var hasB = false
        var lastA: A? = null
        var lastB: B? = null
        fun emit() {
            @Suppress("UNCHECKED_CAST")
            if (hasA && hasB) result.value = Pair(lastA as A, lastB as B)
        }
        result.addSource(a) { lastA = it; hasA = true; emit() }
        result.addSource(b) { lastB = it; hasB = true; emit() }
        return result
    }
} // object LiveDataCombiners

/**
 * Subscribes while [owner] lives: the subscription is disposed when its lifecycle reaches
 * DESTROYED (for a fragment's view lifecycle: when the view is destroyed).
 */
fun <T : Any> io.reactivex.Observable<T>.observe(owner: androidx.lifecycle.LifecycleOwner, onNext: (T) -> Unit) {
    // Subscribes at once, not at start. onNext runs on whatever thread the Observable emits on.
    // The only disposal here is in onDestroy.
    val disposable = subscribe { onNext(it) }
    owner.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
        override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
            disposable.dispose()
        }
    })
}

/** Collects the flow while [owner]'s lifecycle is not destroyed, on the main thread. */
fun <T> kotlinx.coroutines.flow.Flow<T>.observe(owner: androidx.lifecycle.LifecycleOwner, action: (T) -> Unit) {
    owner.lifecycle.coroutineScope.launch { collect { action(it) } }
}

/** The latest values of [a], [b] and [c] as a Triple, once all three have a value. */
fun <A, B, C> combineLatestTriple(
    a: androidx.lifecycle.LiveData<A>,
    b: androidx.lifecycle.LiveData<B>,
    c: androidx.lifecycle.LiveData<C>
): androidx.lifecycle.LiveData<Triple<A, B, C>> {
    // Reads each source's current value instead of caching it, so a null in any source blocks
    // emission. With a = 1, b = null and c = 3, nothing is emitted until b gets a value.
    val result = androidx.lifecycle.MediatorLiveData<Triple<A, B, C>>()
    val update = {
        if (a.value != null && b.value != null && c.value != null) {
            @Suppress("UNCHECKED_CAST")
            result.value = Triple(a.value as A, b.value as B, c.value as C)
        }
    }
    result.addSource(a) { update() }
    result.addSource(b) { update() }
    result.addSource(c) { update() }
    return result
}
