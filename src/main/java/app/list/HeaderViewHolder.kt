/*
 * Binds a filter header row: its title with an optional count suffix, and a select-all button that
 * is shown only when the header supplies a select-all callback.
 */
package app.list

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FilterHeaderItemBinding
import ui.filter.FilterItem

class HeaderViewHolder(private val binding: FilterHeaderItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(header: FilterItem.Header) {
        binding.title.setText(header.titleResId)
        // A null or zero counter leaves the plain title; a counter of 3 gives "Title (3)".
        if (header.counter != null && header.counter > 0) {
            binding.title.append(" (${header.counter})")
        }

        binding.apply {
            selectAllButton.isVisible = header.selectAll != null
            selectAllButton.setOnClickListener {
                onSelectAllClicked(header, it)
            }
        }
        binding.selectAllButton.isEnabled = header.isSelectAllEnabled
    }

    private fun onSelectAllClicked(header: FilterItem.Header, view: View) {
        header.selectAll?.invoke()
    }

}
