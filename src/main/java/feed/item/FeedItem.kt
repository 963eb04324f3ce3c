/*
 * Models the kinds of entries a feed list shows, including a loading placeholder, and supplies the
 * DiffUtil callback that decides how list changes are applied. Each content variant wraps one
 * model object and exposes an id-backed property that the callback uses as its identity key. Full
 * data class equality decides whether a matched item's contents changed. A review whose bucket
 * list flag changed is reported through a payload so the adapter can rebind just that part.
 */
package feed.item

import androidx.recyclerview.widget.DiffUtil
import app.model2.FacebookPost
import app.model2.InstagramPost
import app.model2.TweetContent
import feed.FeedAdapter

sealed class FeedItem {

    data class Advertorial(val content: app.model2.Advertorial) : FeedItem() {
        val timestamp: Long
            get() = content.timestamp
    }

    object Loading : FeedItem()

    data class Review(
        val item: app.model2.Review,
        val isMothershipItem: Boolean,
        val isPlacePartOfBucketList: Boolean = false
    ) : FeedItem() {
        /**
         * Returns the review id, which areItemsTheSame uses as the review's identity.
         */
        val text: String
            get() = item.id
    }

    data class Facebook(val content: FacebookPost) : FeedItem() {
        val text: String
            get() = content.id
    }

    data class Instagram(val content: InstagramPost) : FeedItem() {
        val timestamp: Long
            get() = content.id
    }

    data class Tweet(val content: TweetContent) : FeedItem() {
        val timestamp: Long
            get() = content.id
    }

    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FeedItem>() {
            // DiffUtil calls this only for pairs already matched by areItemsTheSame, so each
            // branch compares two items of the same variant.
            override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
                return when (oldItem) {
                    is Review -> (newItem as? Review) == oldItem
                    is Tweet -> (newItem as? Tweet) == oldItem
                    is Facebook -> (newItem as? Facebook) == oldItem
                    is Advertorial -> (newItem as? Advertorial) == oldItem
                    is Instagram -> (newItem as? Instagram) == oldItem
                    // Loading carries no data, so a matched placeholder never needs rebinding.
                    Loading -> true
                }
            }

            override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
                // Items of different variants never match, and each variant compares only its
                // id-backed property.
                return when (oldItem) {
                    is Review -> (newItem as? Review)?.text == oldItem.text
                    is Tweet -> newItem is Tweet && newItem.timestamp == oldItem.timestamp
                    is Facebook -> (newItem as? Facebook)?.text == oldItem.text
                    is Advertorial -> newItem is Advertorial && newItem.timestamp == oldItem.timestamp
                    is Instagram -> newItem is Instagram && newItem.timestamp == oldItem.timestamp
                    Loading -> newItem == Loading
                }
            }

            // Only a change of a review's bucket list flag yields a partial update payload.
            override fun getChangePayload(oldItem: FeedItem, newItem: FeedItem): Any? {
                // Whenever the flag differs a payload is returned, even if other fields changed
                // too; for example false to true yields BucketList(true). Any other change gets
                // the default null payload, which means a full rebind.
                val review = oldItem as? Review
                val newReview = newItem as? Review
                return when {
                    review != null && newReview != null &&
                            review.isPlacePartOfBucketList != newReview.isPlacePartOfBucketList -> {
                        FeedAdapter.FeedPayload.BucketList(newReview.isPlacePartOfBucketList)
                    }
                    else -> super.getChangePayload(oldItem, newItem)
                }
            }
        }

    }

}
