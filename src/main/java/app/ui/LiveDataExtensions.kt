package app.ui

// LiveData combiners and lifecycle-bound Rx subscriptions shared by the view models and screens.

/** LiveData combiners: the combined LiveData emits once every source has a value, and again on each change. */
object LiveDataCombiners {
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
}
