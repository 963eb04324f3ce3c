/*
 * Lets the user pick a place and write a review for it, all inside one fragment container. Without
 * a WriteReview in the launch extras it starts at place search; with one it opens the review form
 * directly. showPlaceDetails and onItemAction replace the container's content. The review form is
 * put on the back stack only when a place details fragment exists, so back returns to the details.
 */
package nl.selsaren.gohere.ui.reviews.create

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.model2.Place
import app.place.detail.PlaceDetailsFragment
import app.place.detail.PlaceItemListener
import app.review.create.CreateReviewFragment
import app.ui.binding.ActivityCreateReviewBinding
import placesearch.PlaceSearchForReviewFragment
import review.WriteReview

class CreateReviewActivity : AppCompatActivity(), PlaceItemListener {
    /**
     * lateinit because the binding exists only after inflation in onCreate, and every transaction
     * targets its container id.
     */
    private lateinit var binding: ActivityCreateReviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val writeReview = intent.extras?.getParcelable<WriteReview>(BUNDLE_KEY)
        // On recreation the restored fragment is kept, so this runs only on the first onCreate.
        if (savedInstanceState != null) return
        if (writeReview != null) {
            onItemAction(writeReview)
        } else {
            showDefaultFragment()
        }
    }

    private fun showDefaultFragment() {
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(
                binding.fragmentContainer.id,
                PlaceSearchForReviewFragment::class.java,
                null,
                null
            )
            .commit()
    }

    fun showPlaceDetails(place: Place) {
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(
                binding.fragmentContainer.id,
                PlaceDetailsFragment::class.java,
                PlaceDetailsFragment.placeArgs(place),
                "PlaceDetailsFragment"
            )
            .commit()
    }

    /**
     * Reached from onCreate with the review from the extras, or as the PlaceItemListener callback.
     * Either way the container's content is replaced by the review form.
     */
    override fun onItemAction(writeReview: WriteReview) {
        val transaction = supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(
                binding.fragmentContainer.id,
                CreateReviewFragment::class.java,
                CreateReviewFragment.createArguments(writeReview),
                "CreateReviewFragment"
            )

        // If a details fragment is in the manager, the transaction is recorded so back returns to
        // it. When the activity is launched straight from the extras, no entry is added and back
        // leaves the activity.
        if (supportFragmentManager.findFragmentByTag("PlaceDetailsFragment") != null) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    companion object {
        private const val BUNDLE_KEY = "write_review_key"

        /**
         * Builds the extras that onCreate reads back under BUNDLE_KEY, with the WriteReview stored
         * as a Parcelable.
         */
        fun createArguments(writeReview: WriteReview) = bundleOf(
            BUNDLE_KEY to writeReview
        )
    }
}
