/*
 * Shows a greeting and a place search for picking what to review. PlaceSearchViewModel supplies
 * the user's first name for the title and a location that loads a PlaceSearchFragment into the
 * container. Typed text goes into SearchViewModel's query, and that view model's eventsData either
 * opens the chosen place in CreateReviewActivity or shows an error toast.
 */
package placesearch

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.gohere.kilivilla.R
import app.ui.binding.FragmentPlaceSearchForReviewBinding
import dev.chrisbanes.insetter.applyInsetter
import app.model2.Place
import nl.selsaren.gohere.ui.reviews.create.CreateReviewActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.result.Resource
import app.result.ResourceStatus
import app.ui.dismissKeyboard
import app.ui.showToast as showMessage
import util.observeEvent
import util.viewBinding

/**
 * Search for a place to write a review for and hand the found place to the [CreateReviewActivity].
 * This fragment hosts a [PlaceSearchFragment] below a greeting for the user.
 */
class PlaceSearchForReviewFragment : Fragment(R.layout.fragment_place_search_for_review) {

    /**
     * requireView() throws when the fragment has no view, so the binding can only be used between
     * onViewCreated and the view being destroyed.
     */
    private val binding by viewBinding { FragmentPlaceSearchForReviewBinding.bind(requireView()) }
    private val placeSearchViewModel by viewModel<PlaceSearchViewModel>()

    /**
     * This is a different view model from placeSearchViewModel: it takes the typed query and
     * reports the resulting place.
     */
    private val createReviewViewModel by viewModel<SearchViewModel>()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarAndInsets()
        observeViewModels()

        // After every edit, the query is replaced with the field's full current text.
        binding.searchSuggestionsEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                createReviewViewModel.query.value = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun setupToolbarAndInsets() {
        binding.toolbar.setNavigationOnClickListener { onNavigateUpClicked(it) }

        // The app bar is padded by the status bar height, and the root gets margins for the
        // keyboard and navigation bar.
        binding.appbarLayout.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }
        binding.root.applyInsetter {
            type(ime = true, navigationBars = true) {
                margin()
            }
        }
    }

    private fun observeViewModels() {
        placeSearchViewModel.userName.observe(viewLifecycleOwner, Observer {
            showGreeting(it)
        })

        // Each location event replaces whatever search fragment is already in the container. The
        // location is passed in the arguments bundle, and the tag lets the fragment be looked up
        // by that name.
        placeSearchViewModel.location.observeEvent(viewLifecycleOwner) { location ->
            childFragmentManager.beginTransaction().run {
                setReorderingAllowed(true)
                replace(
                    binding.fragmentContainer.id,
                    PlaceSearchFragment::class.java,
                    PlaceSearchFragment.createBundle(location, true, false),
                    "PlaceSearchFragment"
                )
                commit()
            }
        }

        createReviewViewModel.eventsData.observeEvent(viewLifecycleOwner) { resource: Resource<Place> ->
            val statusValue = resource.status
            // Only an Empty status that carries a non-null place opens the details. Any other
            // status except Failure is ignored, and so is an Empty status with null data.
            if (statusValue is ResourceStatus.Empty && resource.data != null) {
                // The host activity must be a CreateReviewActivity, otherwise this cast throws a
                // ClassCastException.
                val activity = requireActivity() as CreateReviewActivity
                dismissKeyboard(activity)
                activity.showPlaceDetails(resource.data!!)
            } else if (statusValue is ResourceStatus.Failure) {
                requireContext().showMessage(R.string.an_error_occurred)
            }
        }
    }

    private fun showGreeting(name: String) {
        binding.title.text = getString(R.string.hi_what_would_you_review, name)
    }

    private fun onNavigateUpClicked(v: View) {
        requireActivity().onBackPressed()
    }

}
