package app.paging2

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.LoadType
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Contains the current [LoadState]s and allows running listeners for the state changes.
 */
internal class LoadStateHolder {
    private var initialized = false
    /**
     * The copy-on-write list lets a listener add or remove listeners while a snapshot is being
     * dispatched.
     */
    private val listeners = CopyOnWriteArrayList<(CombinedLoadStates) -> Unit>()
    private var refreshState: LoadState = LoadState.NotLoading(endOfPaginationReached = false)
    private var prependState: LoadState = LoadState.NotLoading(endOfPaginationReached = false)
    private var appendState: LoadState = LoadState.NotLoading(endOfPaginationReached = false)

    var sourceStates: LoadStates = IDLE_LOAD_STATES
        private set
    var mediatorStates: LoadStates? = null
        private set
    private val state = MutableStateFlow<CombinedLoadStates?>(null)
    /**
     * Null means nothing has been set yet, so collectors get no values before the first update.
     */
    val stateFlow: Flow<CombinedLoadStates> = state.filterNotNull()


    /**
     * Adds a new listener for load states. It will be called with the current snapshot, if any.
     */
    fun addListener(listener: (CombinedLoadStates) -> Unit) {
        listeners.add(listener)
        // A new listener gets the current snapshot at once, but only after some state has been
        // set.
        snapshot()?.let { listener(it) }
    }

    fun removeListener(listener: (CombinedLoadStates) -> Unit) {
        listeners.remove(listener)
    }

    private fun resolveState(
        current: LoadState,
        sourceRefreshState: LoadState,
        sourceState: LoadState,
        mediatorState: LoadState?
    ): LoadState {
        // no mediator, use the source state
        if (mediatorState == null) {
            return sourceState
        }
        // A Loading state is kept until source refresh and mediator are both NotLoading, or the
        // mediator errors. With current Loading, source refresh Loading and mediator NotLoading,
        // the result stays Loading.
        return when {
            // keep a loading state until the mediator is done with it
            current is LoadState.Loading &&
                    !(sourceRefreshState is LoadState.NotLoading && mediatorState is LoadState.NotLoading) &&
                    mediatorState !is LoadState.Error -> current
            // no specific preference, use the mediator
            else -> mediatorState
        }
    }

    private fun snapshot(): CombinedLoadStates? = when {
        !initialized -> null
        else -> CombinedLoadStates(
            refresh = refreshState,
            prepend = prependState,
            append = appendState,
            source = sourceStates,
            mediator = mediatorStates
        )
    }

    /**
     * Updates the current states and dispatches the resulting snapshot
     */
    private fun updateState() {
        // Local copies let the three resolutions read one consistent pair of states.
        val sourceStates = sourceStates
        val mediatorStates = mediatorStates
        refreshState = resolveState(
            current = refreshState,
            sourceRefreshState = sourceStates.refresh,
            sourceState = sourceStates.refresh,
            mediatorState = mediatorStates?.refresh
        )
        prependState = resolveState(
            current = prependState,
            sourceRefreshState = sourceStates.refresh,
            sourceState = sourceStates.prepend,
            mediatorState = mediatorStates?.prepend
        )
        appendState = resolveState(
            current = appendState,
            sourceRefreshState = sourceStates.refresh,
            sourceState = sourceStates.append,
            mediatorState = mediatorStates?.append
        )
        // Listeners and the flow get each snapshot even when nothing differs from the last one.
        snapshot()?.also {
            state.value = it
            listeners.forEach { listener -> listener(it) }
        }
    }

    /**
     * Returns the state for the given type.
     */
    fun getState(type: LoadType, fromMediator: Boolean): LoadState? {
        return (if (fromMediator) mediatorStates else sourceStates)?.get(type)
    }

    /**
     * Updates the whole state at once.
     */
    fun updateStates(
        sourceLoadStates: LoadStates,
        mediator: LoadStates?
    ) {
        initialized = true
        sourceStates = sourceLoadStates
        mediatorStates = mediator
        updateState()
    }

    /**
     * Updates the `state` for `type`.
     * @return `true` if the state is updated as a result of this call.
     */
    fun setState(type: LoadType, fromMediator: Boolean, state: LoadState): Boolean {
        val didChange: Boolean
        initialized = true
        if (fromMediator) {
            val old = mediatorStates
            // Without mediator states yet, the first mediator update starts from IDLE for the
            // other types.
            val new = (mediatorStates ?: IDLE_LOAD_STATES).set(type, state)
            mediatorStates = new
            didChange = old != new
        } else {
            val old = sourceStates
            val new = sourceStates.set(type, state)
            sourceStates = new
            didChange = old != new
        }
        // Resolution and dispatch run even when didChange is false.
        updateState()
        return didChange
    }
}

private fun LoadStates.get(type: LoadType): LoadState = when (type) {
    LoadType.REFRESH -> refresh
    LoadType.PREPEND -> prepend
    LoadType.APPEND -> append
}

/**
 * A copy of these states with the state of [type] replaced.
 */
private fun LoadStates.set(type: LoadType, state: LoadState): LoadStates = when (type) {
    LoadType.REFRESH -> copy(refresh = state)
    LoadType.PREPEND -> copy(prepend = state)
    LoadType.APPEND -> copy(append = state)
}

/**
 * No load running and no end of pagination reached, for all three types.
 */
private val IDLE_LOAD_STATES = LoadStates(
    refresh = LoadState.NotLoading(endOfPaginationReached = false),
    prepend = LoadState.NotLoading(endOfPaginationReached = false),
    append = LoadState.NotLoading(endOfPaginationReached = false)
)
