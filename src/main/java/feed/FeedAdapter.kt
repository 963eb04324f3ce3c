/*
 * Shows a paged feed of mixed items in a RecyclerView, giving each FeedItem subtype its own view
 * type, layout binding and view holder. getItemViewType maps an item to an integer type,
 * onCreateViewHolder inflates the matching binding and passes the holder the click callbacks it
 * needs from the constructor, and onBindViewHolder casts the item back to that subtype to bind it.
 * Page diffs use FeedItem.DIFF_CALLBACK, and a partial bind with a FeedPayload only updates a
 * review's bookmark state instead of rebinding the whole row.
 */
package feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FeedAdvertorialItemBinding
import app.ui.binding.FeedInstagramItemBinding
import app.ui.binding.FeedSocialItemBinding
import app.ui.binding.LoginPromptItemBinding
import app.ui.binding.FeedReviewItemBinding
import feed.item.FeedItem
import app.model2.Advertorial
import app.model2.Place
import app.feed.tweet.AdvertorialViewHolder
import app.feed.tweet.FacebookViewHolder
import app.feed.tweet.InstagramViewHolder
import app.feed.tweet.LoginViewHolder
import app.feed.tweet.ReviewViewHolder
import app.feed.tweet.TweetViewHolder

class FeedAdapter(
    private val onItemClick: (FeedItem) -> Unit,
    private val onMediaClick: (List<String>, Int) -> Unit,
    private val onWeblinkClick: (String) -> Unit,
    private val onAdvertorialClick: (Advertorial) -> Unit,
    private val onLoginClick: () -> Unit,
    private val onProfileClick: (String) -> Unit,
    private val onBookmarkClick: (Place) -> Unit,
    ) : PagingDataAdapter<FeedItem, RecyclerView.ViewHolder>(FeedItem.DIFF_CALLBACK) {

    /**
     * Partial-update payloads sent with a change notification; BucketList carries whether the
     * place is now in the bucket list.
     */
    sealed class FeedPayload {
        data class BucketList(val isPlacePartOfBucketList: Boolean) : FeedPayload()
    }

    /**
     * PagingDataAdapter.getItem can return null, and a null item matches no branch, so it reaches
     * the else and throws like any other unknown subtype.
     */
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {

        is FeedItem.Review -> TYPE_REVIEW

        is FeedItem.Tweet -> TYPE_TWEET

        is FeedItem.Facebook -> TYPE_FACEBOOK

        is FeedItem.Advertorial -> TYPE_ADVERTORIAL

        // Loading is matched by equality rather than by type, and it is drawn with the login
        // prompt layout.
        FeedItem.Loading -> TYPE_LOGIN_PROMPT

        is FeedItem.Instagram -> TYPE_INSTAGRAM

        else -> throw IllegalArgumentException("Unsupported item: $item")
    }

    /**
     * The cast relies on onCreateViewHolder having built this holder class for the same view type
     * as the item at this position; a mismatch throws ClassCastException, and a holder of any
     * other class is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ReviewViewHolder -> holder.bind(getItem(position) as FeedItem.Review)
            is TweetViewHolder -> holder.bind(getItem(position) as FeedItem.Tweet)
            is FacebookViewHolder -> holder.bind(getItem(position) as FeedItem.Facebook)
            is AdvertorialViewHolder -> holder.bind(getItem(position) as FeedItem.Advertorial)
            is LoginViewHolder -> holder.bind(getItem(position) as FeedItem.Loading)
            is InstagramViewHolder -> holder.bind(getItem(position) as FeedItem.Instagram)
        }
    }

    /**
     * Only the first payload is read. For example, payloads [BucketList(true)] on a review row
     * call setBookmarked(true) and nothing else is rebound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val reviewHolder = holder as? ReviewViewHolder
        val payload = payloads.firstOrNull() as? FeedPayload

        if (payload != null && reviewHolder != null) {
            when (payload) {
                is FeedPayload.BucketList -> reviewHolder.setBookmarked(payload.isPlacePartOfBucketList)
            }
        }else{
            // Reached for an empty payload list, a payload that is not a FeedPayload, or a
            // non-review holder; RecyclerView.Adapter's default then calls the full two-argument
            // bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_REVIEW -> {
                // The review holder is the only one given the profile and bookmark callbacks.
                return FeedReviewItemBinding.inflate(inflater, parent, false)
                        .run { ReviewViewHolder(this, onItemClick, onProfileClick, onBookmarkClick) }
            }

            TYPE_TWEET -> {
                return FeedSocialItemBinding.inflate(inflater, parent, false)
                        .run { TweetViewHolder(this, onMediaClick, onWeblinkClick) }
            }

            // Shares the social layout with tweets but receives the item click instead of the
            // weblink click.
            TYPE_FACEBOOK -> {
                return FeedSocialItemBinding.inflate(inflater, parent, false)
                        .run { FacebookViewHolder(this, onItemClick, onMediaClick) }
            }
            TYPE_ADVERTORIAL -> {
                return FeedAdvertorialItemBinding.inflate(inflater, parent, false)
                    .run { AdvertorialViewHolder(this, onAdvertorialClick) }
            }

            TYPE_LOGIN_PROMPT -> {
                return LoginPromptItemBinding.inflate(inflater, parent, false)
                    .run { LoginViewHolder(this, onLoginClick) }
            }

            TYPE_INSTAGRAM -> {
                return FeedInstagramItemBinding.inflate(inflater, parent, false)
                    .run { InstagramViewHolder(this, onMediaClick, onWeblinkClick) }
            }

            else -> throw IllegalStateException("Unsupported viewType :: $viewType")
        }
    }

    /**
     * View type ids only need to be distinct from each other, because getItemViewType and
     * onCreateViewHolder must agree on them.
     */
    companion object {
        private const val TYPE_REVIEW = 2
        private const val TYPE_TWEET = 3
        private const val TYPE_FACEBOOK = 4
        private const val TYPE_ADVERTORIAL = 5
        private const val TYPE_LOGIN_PROMPT = 6
        private const val TYPE_INSTAGRAM = 7
    }
}
