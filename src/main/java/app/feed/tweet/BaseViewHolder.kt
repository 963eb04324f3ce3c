package app.feed.tweet

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Generalized base ViewHolder for binding data of type [T] to views.
 *
 * This class extends [RecyclerView.ViewHolder] and is intended to be subclassed
 * by view holders that handle specific types of data [T].
 *
 * @param T The type of data this ViewHolder is responsible for binding.
 * @param itemView The root view of the item layout.
 */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)
