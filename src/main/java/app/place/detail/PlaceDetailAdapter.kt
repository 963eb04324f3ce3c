/*
 * Shows PlaceDetailItem rows in a RecyclerView. ListAdapter diffs each submitted list on a
 * background thread using DIFF_CALLBACK. Every holder is inflated from its binding and gets all
 * seven click callbacks, and binding only passes the item at that position.
 */
package app.place.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.model2.AffiliateInfo
import app.model2.Place
import app.ui.binding.PlaceDetailItemBinding
import placedetail.PlaceDetailViewHolder

class PlaceDetailAdapter(
  private val onCreateReviewClick: (itemPosition: Int) -> Unit,
  private val onDirectionClick: (Place) -> Unit,
  private val onWebsiteClick: (Place) -> Unit,
  private val onTelephoneClick: (String) -> Unit,
  private val onAffiliateClick: (AffiliateInfo) -> Unit,
  private val onUberClick: (place : Place, uberClientId : String) -> Unit,
  private val onBookmarkClick: (Place) -> Unit
) : ListAdapter<PlaceDetailItem, PlaceDetailViewHolder>(DIFF_CALLBACK) {

  companion object {
    /**
     * Rows count as the same item when place ids match. Contents are compared with data-class
     * equality. For example, an item whose isPartOfBucketList flips keeps its row but is bound
     * again.
     */
    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PlaceDetailItem>() {
      override fun areContentsTheSame(oldItem: PlaceDetailItem, newItem: PlaceDetailItem): Boolean {
        return oldItem == newItem
      }

      override fun areItemsTheSame(oldItem: PlaceDetailItem, newItem: PlaceDetailItem): Boolean {
        return oldItem.place.id == newItem.place.id
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceDetailViewHolder {
    // attachToRoot is false because RecyclerView attaches the view itself.
    val binding = PlaceDetailItemBinding
        .inflate(LayoutInflater.from(parent.context), parent, false)
    return PlaceDetailViewHolder(binding, onCreateReviewClick, onDirectionClick, onWebsiteClick,
        onTelephoneClick,
        onAffiliateClick,
        onUberClick,
        onBookmarkClick)
  }

  override fun onBindViewHolder(holder: PlaceDetailViewHolder, position: Int) {
    holder.bind(getItem(position))
  }

}
