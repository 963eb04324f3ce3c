/*
 * Shows a single text label as a header row in a RecyclerView.
 */
package app.bucketlist.viewholder

import androidx.recyclerview.widget.RecyclerView
import app.gohere.support.IdGenerator
import app.ui.binding.FriendHeaderBinding

class StatusViewHolder(
    private val binding: FriendHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Taken once from IdGenerator on first use of the companion, so all instances share one
         * value.
         */
        val labelRes = IdGenerator.nextId()
    }

    fun setLabel(label: Int) {
        // The argument is read as a string resource id, not as displayed text.
        binding.text.setText(label)
    }
}
