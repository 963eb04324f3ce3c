/*
 * Lists nearby places from the parent fragment's NearbyViewModel and switches between the list and
 * an empty view according to the content state. A tap on a place, or on a new review, opens place
 * details in HomeActivity. The save action opens a bucket-list dialog, and the floating button
 * asks the activity to ensure a login. The button shrinks while the list scrolls down and extends
 * again otherwise.
 */
package nearby2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.model2.Place
import app.place.ui.PlaceAdapter
import app.ui.setGone
import app.ui.setVisible
import app.ui.toSearchRequest
import bucketlist.ui.SaveToBucketListDialog
import nearby.NearbyViewModel
import app.ui.binding.NearbyListBinding as FragmentNearbyListBinding
import nl.selsaren.gohere.ui.home.HomeActivity
import places.PlaceItem
import review.WriteReview
import org.koin.androidx.viewmodel.ext.android.getViewModel
import place.marker.PlaceContentState
import util.viewBinding

class NearbyListFragment : Fragment(R.layout.fragment_nearby_list) {

    /**
     * Taken from the parent fragment so the list shares its view model; NONE skips locking because
     * fragment callbacks run on the main thread.
     */
    private val nearbyViewModel: NearbyViewModel by lazy(LazyThreadSafetyMode.NONE) {
        requireParentFragment().getViewModel<NearbyViewModel>()
    }
    private val adapter: PlaceAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PlaceAdapter(
            ::onPlaceClick,
            ::onCreateReview,
            ::onAddPlaceToBucketList
        )
    }
    /**
     * requireView throws when there is no view, so the binding can only be read while the
     * fragment's view exists.
     */
    private val binding: FragmentNearbyListBinding by viewBinding { FragmentNearbyListBinding.bind(requireView()) }

    /**
     * The cast throws ClassCastException if any other activity hosts the fragment.
     */
    private val homeActivity get() = requireActivity() as HomeActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager and adapter are attached before the observers start submitting lists.
        setupRecyclerView()
        setupListeners()
        observeContentState()
    }

    private fun setupRecyclerView() {
        binding.nearbyListRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.nearbyListRecyclerView.adapter = adapter
        binding.nearbyListRecyclerView.setHasFixedSize(true)
        // Using viewLifecycleOwner stops updates when the view is destroyed, even though the
        // fragment itself may live on.
        nearbyViewModel.placesLive.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }

    private fun setupListeners() {
        binding.nearbyListRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy means the content moved toward later items; a zero or negative dy
                // extends the button again.
                if (dy > 0) {
                    binding.addReviewButton.shrink()
                } else {
                    binding.addReviewButton.extend()
                }
            }
        })
        binding.addReviewButton.setOnClickListener(::onFabClick)
    }

    private fun onFabClick(view: View) {
        homeActivity.ensureLoggedIn()
    }

    private fun observeContentState() {
        nearbyViewModel.emptyStateLive.observe(viewLifecycleOwner) { renderContentState(it) }
    }

    private fun renderContentState(state: PlaceContentState?) {
        // A null state or any state other than Content shows the empty view.
        if (state == PlaceContentState.Content) {
            binding.nearbyListRecyclerView.setVisible()
            binding.nearbyListEmptyView.setGone()
        } else {
            binding.nearbyListEmptyView.setVisible()
            binding.nearbyListRecyclerView.setGone()
        }
    }

    private fun onCreateReview(action: WriteReview) {
        // Only a new review carries a place (opened in place details); an edit is ignored.
        val place = (action as? WriteReview.NewReview)?.place
        if (place != null) homeActivity.showPlaceDetail(place)
    }

    private fun onAddPlaceToBucketList(place: Place) {
        // The place is converted to a search request for the dialog, which is shown in the parent
        // fragment manager under this tag.
        SaveToBucketListDialog.newInstance(place.toSearchRequest())
            .show(parentFragmentManager, "SavePlaceToBucketListDialogFragment")
    }

    private fun onPlaceClick(item: PlaceItem) {
        homeActivity.showPlaceDetail(item.place)
    }
}
