/*
 * Renders a header row whose text is a formatted string resource.
 */
package viewholders

import android.view.View
import android.widget.TextView
import app.invite.FriendsScreenAction

class TextViewHolder(itemView: View) : BaseViewHolder<FriendsScreenAction.Header>(itemView) {
    /**
     * The cast throws unless the view passed in is itself a TextView.
     */
    private val textView: TextView = itemView as TextView

    fun bind(item: FriendsScreenAction.Header) {
        val context = itemView.context
        // Format arguments may be string resource ids or literal strings
        val args = item.args.mapNotNull { arg ->
            when (arg) {
                is Int -> context.getString(arg)
                is String -> arg
                else -> null
            }
        }.toTypedArray()
        // For example, args of a resource id and "Sam" fill %1$s with the resolved string and %2$s
        // with "Sam".
        textView.text = context.getString(item.text, *args)
    }
}
