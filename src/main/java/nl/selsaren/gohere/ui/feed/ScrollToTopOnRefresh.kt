/*
 * Scrolls a RecyclerView back to the top after items are inserted at position 0, but only when
 * clearPendingAction is called and the user has not scrolled vertically since the insert. The data
 * observer records a pending scroll and the scroll listener discards it. Both are attached only
 * between onStart and onStop, once observeLifecycle has registered this object. The adapter must
 * be set before construction.
 */
package nl.selsaren.gohere.ui.feed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

class ScrollToTopOnRefresh(private val recyclerView: RecyclerView) : DefaultLifecycleObserver {
    /**
     * The adapter is read once, so a later setAdapter is not tracked.
     */
    private val adapter: RecyclerView.Adapter<*> = recyclerView.adapter
        ?: throw IllegalArgumentException("Adapter not yet set to RecyclerView")

    /**
     * At most one scroll is held. Repeated inserts at the top just overwrite it with the same
     * scroll.
     */
    private var pendingAction: (() -> Unit)? = null

    override fun onStop(owner: LifecycleOwner) {
        adapter.unregisterAdapterDataObserver(dataObserver)
        recyclerView.removeOnScrollListener(scrollListener)
    }

    override fun onStart(owner: LifecycleOwner) {
        adapter.registerAdapterDataObserver(dataObserver)
        recyclerView.addOnScrollListener(scrollListener)
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // data changed at position zero
            if (positionStart == 0) {
                pendingAction = {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // the list was scrolled vertically
            if (dy != 0) {
                pendingAction = null
            }
        }
    }

    fun observeLifecycle(owner: LifecycleOwner) {
        // If the owner is already started, adding the observer dispatches onStart right away.
        owner.lifecycle.addObserver(this)
    }

    fun clearPendingAction() {
        // The scroll runs and is then cleared, so each pending scroll happens at most once. A null
        // value makes this a no-op.
        pendingAction?.invoke()
        pendingAction = null
    }
}
