package app.ui

import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.launch

// LiveData combiners and lifecycle-bound Rx subscriptions shared by the view models and screens.

/**
 * Subscribes while [owner] lives: the subscription is disposed when its lifecycle reaches
 * DESTROYED (for a fragment's view lifecycle: when the view is destroyed).
 */
fun <T : Any> io.reactivex.Observable<T>.observe(owner: androidx.lifecycle.LifecycleOwner, onNext: (T) -> Unit) {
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

object LiveDataCombiners {
    /**
     * Emits the latest pair once both sources have a value.
     */
    fun <A, B> combineLatest(first: androidx.lifecycle.LiveData<A>, second: androidx.lifecycle.LiveData<B>): androidx.lifecycle.LiveData<Pair<A, B>> =
        androidx.lifecycle.MediatorLiveData<Pair<A, B>>().apply {
            var hasFirst = false
            var hasSecond = false
            var firstValue: A? = null
            var secondValue: B? = null
            fun update() {
                @Suppress("UNCHECKED_CAST")
                if (hasFirst && hasSecond) value = Pair(firstValue as A, secondValue as B)
            }
            addSource(first) { firstValue = it; hasFirst = true; update() }
            addSource(second) { secondValue = it; hasSecond = true; update() }
        }
}
