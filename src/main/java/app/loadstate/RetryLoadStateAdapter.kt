/*
 * Paging footer adapter that inflates a footer view per holder, gives every holder the same retry
 * lambda, and passes each load state to the holder to redraw.
 */
package app.loadstate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import app.ui.binding.ListFooterBinding

class RetryLoadStateAdapter(
    private val retry: () -> Unit
) : LoadStateAdapter < LoadStateViewHolder > () {

    override fun onBindViewHolder(
        holder: LoadStateViewHolder,
        loadState: LoadState) {
        holder.bindLoadState(loadState)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        // attachToParent is false because the RecyclerView attaches the row itself.
        val binding = ListFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LoadStateViewHolder(binding, retry)
    }
}
