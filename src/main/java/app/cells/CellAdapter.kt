/*
 * Shows Identifiable items in a RecyclerView through a registry of CellTypes, and can add one
 * loading item after the real items. The registry holds the caller's types plus TypeFilter and a
 * RetryTransform wired to onRetryClick. View type lookup, binding and holder creation all go
 * through that registry. The header and footer flags share one extra slot at index
 * currentList.size, so getItemCount adds at most one.
 */
package app.cells

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.loading.AppendLoadingItem
import app.loading.PrependLoadingItem
import app.loading.RetryTransform
import app.loading.TypeFilter

abstract class CellAdapter(
    types: Array<CellType<Identifiable>>,
    onRetryClick: () -> Unit = {},
    private val listener: ClickListener,
    diffs: DiffUtil.ItemCallback<Identifiable> = CellDiffUtil.diffCallback
) : ListAdapter<Identifiable, RecyclerView.ViewHolder>(
    diffs
) {
    private var showHeader = false
    private var showFooter = false
    private val cellTypeRegistry =
        CellTypeRegistry(
            types
                .asList()
                .plus(TypeFilter)
                .plus(RetryTransform<Identifiable>(onRetryClick))
        )

    private val headerItem: Identifiable = PrependLoadingItem
    private val footerItem: Identifiable = AppendLoadingItem

    protected open fun resolveItem(i: Int): Identifiable {
        // i + 1 > count means i is the extra slot. With 3 items, position 3 gives headerItem if
        // showHeader is set, otherwise footerItem. It throws if neither flag is set, and
        // headerItem wins when both are.
        return if (i + 1 > super.getItemCount()) {
            when {
                showHeader -> headerItem
                showFooter -> footerItem
                else -> throw IllegalStateException()
            }
        } else {
            super.getItem(i)
        }
    }

    // The extra slot's index always equals the list size, just past the last real item. While the
    // other extra item is shown the slot stays, and only its item may change.
    private fun updateExtraItem(show: Boolean, otherShown: Boolean) {
        if (otherShown) {
            notifyItemChanged(this.currentList.size)
        } else if (show) {
            notifyItemInserted(this.currentList.size)
        } else {
            notifyItemRemoved(this.currentList.size)
        }
    }

    fun setShowFooter(show: Boolean) {
        // An unchanged flag returns early, so no notify call is made for a slot that did not
        // change.
        if (this.showFooter != show) {
            this.showFooter = show
            updateExtraItem(show, showHeader)
        }
    }

    fun setShowHeader(show: Boolean) {
        if (this.showHeader != show) {
            this.showHeader = show
            updateExtraItem(show, showFooter)
        }
    }

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return if (showHeader || showFooter) count + 1 else count
    }

    override fun getItemViewType(position: Int): Int {
        // findCellType throws when no registered type matches the item.
        return resolveItem(position).let {
            cellTypeRegistry.findCellType(it).type
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        resolveItem(position).let {
            cellTypeRegistry.findCellType(it).bind(holder, it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, so it is always a type value that the registry
        // returned.
        return cellTypeRegistry.getCellType(viewType).createViewHolder(parent, listener)
    }
}
