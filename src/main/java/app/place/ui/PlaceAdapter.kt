/*
 * Feeds lists of PlaceItem into a RecyclerView. ListAdapter diffs each submitted list with
 * PlaceItem.DIFF_CALLBACK, and every created PlaceViewHolder receives the three click callbacks,
 * so binding only has to set content.
 */
package app.place.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.model2.Place
import app.ui.binding.PlaceItemBinding
import places.PlaceItem
import review.WriteReview

class PlaceAdapter(
    private val onItemClick: (PlaceItem) -> Unit,
    private val onCreateReview: (WriteReview) -> Unit,
    private val onBookmarkClick: (Place) -> Unit
) :
    ListAdapter<PlaceItem, PlaceViewHolder>(PlaceItem.DIFF_CALLBACK)
{

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        val place = getItem(position)
        holder.bind(place)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val binding = PlaceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlaceViewHolder(binding, onItemClick, onCreateReview, onBookmarkClick)
    }

}
