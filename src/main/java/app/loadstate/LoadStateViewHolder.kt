/*
 * Shows one footer row for a paged list: a progress bar while a page loads, otherwise a retry
 * button and error message, with the button calling the retry lambda given at construction.
 */
package app.loadstate

import android.view.View
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListFooterBinding

class LoadStateViewHolder(
    private val binding: ListFooterBinding,
    retry: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // The listener is set once per holder, so rebinding to new states never stacks listeners.
        binding.retryButton.setOnClickListener { retry() }
    }

    fun bindLoadState(loadState: LoadState) {
        when (loadState) {
            is LoadState.Loading -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.retryButton.visibility = View.GONE
                binding.errorMessage.visibility = View.GONE
            }
            else -> {
                binding.progressBar.visibility = View.GONE
                binding.retryButton.visibility = View.VISIBLE
                binding.errorMessage.visibility = View.VISIBLE
            }
        }
    }
}
