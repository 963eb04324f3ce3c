/*
 * Describes one kind of cell: matches selects it for an item, type keys holder creation, and bind
 * fills the holder.
 */
package app.cells

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface CellType<T> {
    val type: Int
    fun createViewHolder(parent: ViewGroup, listener: ClickListener): RecyclerView.ViewHolder
    fun matches(item: T): Boolean
    fun bind(holder: RecyclerView.ViewHolder, item: T)
}
