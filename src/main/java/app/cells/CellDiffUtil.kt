/*
 * Items count as the same when their ids match and as unchanged when equals holds, so content
 * checks rely on each item class's equals.
 */
package app.cells

import androidx.recyclerview.widget.DiffUtil

object CellDiffUtil {
    val diffCallback = object : DiffUtil.ItemCallback<Identifiable>() {
        override fun areItemsTheSame(oldItem: Identifiable, newItem: Identifiable): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Identifiable, newItem: Identifiable): Boolean {
            return oldItem == newItem
        }
    }
}
