/*
 * Two marker rows and the cell types that draw them. A cell type claims an item only by identity
 * with its marker object. It inflates a fixed layout and binds nothing, because the rows hold no
 * data.
 */
package app.loading

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cells.CellType
import app.cells.ClickListener
import app.cells.Identifiable
import app.gohere.kilivilla.R
import app.gohere.support.IdGenerator
import app.ui.binding.ErrorItemBinding
import app.ui.binding.LoadingItemBinding

/**
 * The extra row of a CellAdapter while the next page loads.
 */
object PrependLoadingItem : Identifiable {
    /**
     * A constant id, so the marker always has the same identity in a list.
     */
    override val id: String = "prepend_loading_item"
}

/**
 * The extra row of a CellAdapter after the next page failed; it offers a retry.
 */
object AppendLoadingItem : Identifiable {
    override val id: String = "append_loading_item"
}

/**
 * The progress row shown for [PrependLoadingItem].
 */
object TypeFilter : CellType<Identifiable> {
    /**
     * Taken from IdGenerator when the object is first used, so it stays the same for the whole
     * process.
     */
    override val type: Int = IdGenerator.nextId()

    override fun createViewHolder(parent: ViewGroup, listener: ClickListener): RecyclerView.ViewHolder {
        val binding = LoadingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : RecyclerView.ViewHolder(binding.root) {}
    }

    /**
     * An identity check; other items, even ones with the same id string, never match.
     */
    override fun matches(item: Identifiable): Boolean = item === PrependLoadingItem

    override fun bind(holder: RecyclerView.ViewHolder, item: Identifiable) = Unit
}

/**
 * The error row shown for [AppendLoadingItem]; its button calls [onRetryClick].
 */
class RetryTransform<T>(private val onRetryClick: () -> Unit) : CellType<T> {
    /**
     * Each RetryTransform instance gets a new view type id.
     */
    override val type: Int = IdGenerator.nextId()

    override fun createViewHolder(parent: ViewGroup, listener: ClickListener): RecyclerView.ViewHolder {
        val binding = ErrorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The text is set when the view is created, because bind does nothing.
        binding.errorMessage.setText(R.string.an_error_occurred)
        // A click calls onRetryClick directly.
        binding.retryButton.setOnClickListener { onRetryClick() }
        return object : RecyclerView.ViewHolder(binding.root) {}
    }

    /**
     * The identity check works for any T, because AppendLoadingItem is a single object.
     */
    override fun matches(item: T): Boolean = item === AppendLoadingItem

    override fun bind(holder: RecyclerView.ViewHolder, item: T) = Unit
}
