/*
 * Shows one place's detail screen: a snapping photo strip above a single list that joins a detail
 * card with a paged review feed, framed by load-state rows. Both view models are built from the
 * same "key_extra_item" argument. The place model gets the parcelable itself, and the review model
 * gets the id of that value read as a Place. Place state fills the card and photo strip, its event
 * toggles the spinner, and reviews are only observed once readyToShow emits true. Actions that
 * need sign-in store a pending action, launch login and replay the action if login succeeds.
 */
package app.place.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.PagerSnapHelper
import app.gohere.kilivilla.R
import app.gohere.media.ImageAdapter
import app.result.ResourceStatus
import app.reviews.place.PlaceReviewsViewModel
import app.reviews.place.ReviewItem
import app.reviews.place.ReviewsAdapter
import review.WriteReview
import app.ui.canResolve
import app.ui.locale
import app.ui.openCustomTab
import app.loadstate.RetryLoadStateAdapter as LoadingStateAdapter
import app.ui.showSignInDialog
import app.ui.showSnackbarWithAction
import app.ui.toSearchRequest
import util.observeEvent
import app.ui.showToast
import util.viewBinding
import auth.AuthenticationConfig
import auth.AuthenticationContract
import bucketlist.ui.SaveToBucketListDialog
import com.google.android.material.appbar.CollapsingToolbarLayout
import dev.chrisbanes.insetter.Insetter
import app.ui.binding.ItemListBinding as FragmentPlaceDetailsBinding
import app.model2.AffiliateInfo
import app.model2.AuthConfig
import app.model2.Action as PendingAction
import app.model2.Place
import app.model2.Review
import nl.selsaren.gohere.ui.common.gallery.ImageGalleryActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Arguments come from placeArgs or reviewArgs, and the host activity must implement
 * PlaceItemListener because notifyHostSelection casts to it.
 */
class PlaceDetailsFragment : Fragment(R.layout.fragment_place_details) {

    /**
     * Binds from requireView, so it can only be used while the fragment has a view.
     */
    private val binding by viewBinding { FragmentPlaceDetailsBinding.bind(requireView()) }

    private val placeViewModel: PlaceDetailViewModel by viewModel {
        parametersOf(requireArguments().getParcelable<Parcelable>("key_extra_item"))
    }

    private val bucketViewModel: PlaceReviewsViewModel by viewModel {
        // The safe call yields a null id when nothing is stored under the key.
        parametersOf(requireArguments().getParcelable<Place>("key_extra_item")?.id)
    }

    private val imageAdapter: ImageAdapter by lazy {
        // Passes the adapter's current list and the tapped position to the gallery; referring to
        // imageAdapter inside its own initializer works because the lambda only runs on a click.
        ImageAdapter { _, position ->
            val images = imageAdapter.currentList
            ImageGalleryActivity.launchWithImageUrls(
                requireActivity(),
                images,
                position!!
            )
        }
    }

    private val detailsAdapter by lazy {
        // The create-review button goes to placeViewModel.addToBucket, and its outcome comes back
        // through saveResult in observeViewModel.
        PlaceDetailAdapter(
            onCreateReviewClick = placeViewModel::addToBucket,
            onDirectionClick = this@PlaceDetailsFragment::onDirectionClick,
            onWebsiteClick = this@PlaceDetailsFragment::onWebsiteClick,
            onTelephoneClick = this@PlaceDetailsFragment::onTelephoneClick,
            onAffiliateClick = this@PlaceDetailsFragment::onAffiliateClick,
            onUberClick = this@PlaceDetailsFragment::onUberClick,
            onBookmarkClick = this@PlaceDetailsFragment::onBookmarkClick,
        )
    }

    private val reviewAdapter by lazy {
        ReviewsAdapter(
            onItemClick = {},
            onImageClick = this@PlaceDetailsFragment::onReviewImageClick,
            onToggleTranslationClick = {
                bucketViewModel.translateReview(it, requireContext().locale)
            }
        )
    }

    // Built once, so a recreated view adds no further load-state listeners to the review adapter.
    private val itemsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // The detail card comes first and the reviews follow, with the header and footer rows
        // showing the review paging load state.
        ConcatAdapter(
            detailsAdapter,
            reviewAdapter.withLoadStateHeaderAndFooter(
                LoadingStateAdapter {
                    // The header's retry reloads the review paging from the start, while the
                    // footer's retry only repeats the failed load.
                    reviewAdapter.refresh()
                },
                LoadingStateAdapter {
                    reviewAdapter.retry()
                }
            ),
        )
    }

    /**
     * Remembers what the user tried before being sent to sign in; it lives only in this field.
     */
    private var pendingAction: PendingAction = PendingAction.None

    /**
     * Registered during construction, because activity result launchers must be registered before
     * the fragment is started.
     */
    private val loginLauncher = registerForActivityResult(AuthenticationContract()) { isAuthenticated ->
        if (isAuthenticated) {
            // CreateReview forwards the review to the host and AddPlaceToBucketList opens the save
            // dialog; any other action is dropped.
            when (val action = pendingAction) {
                is PendingAction.CreateReview -> notifyHostSelection(action.writeReview)
                is PendingAction.AddPlaceToBucketList -> showBucketDialog(action.place)
                else -> Unit
            }
        }
        // Reset to None after a login result
        pendingAction = PendingAction.None
    }

    private fun observeViewModel() {
        // All observers use viewLifecycleOwner, so they are removed with each view and registered
        // again by onViewCreated.
        placeViewModel.state.observe(viewLifecycleOwner, this::renderPlace)
        placeViewModel.event.observe(viewLifecycleOwner, this::renderLoading)
        placeViewModel.readyToShow.observe(viewLifecycleOwner, this::onReadyToShow)
        // Empty with a review means the save went through, so the review goes to the host; Failure
        // with a review asks the user to sign in and keeps the review for replay; any other
        // combination is ignored.
        placeViewModel.saveResult.observeEvent(viewLifecycleOwner) { (status, review) ->
            if (status == ResourceStatus.Empty && review != null) {
                notifyHostSelection(review)
            } else if (status is ResourceStatus.Failure && review != null) {
                requireActivity().showSignInDialog {
                    pendingAction = PendingAction.CreateReview(review)
                    loginLauncher.launch(AuthenticationConfig(AuthConfig(true, false)))
                }
            }
        }
    }

    private fun renderPlace(placeDetailItem: PlaceDetailItem?) {
        // A null state is ignored, so the last shown card stays on screen.
        placeDetailItem?.let { item ->
            renderImages(item.place)
            // The adapter always holds exactly one card.
            detailsAdapter.submitList(listOf(item))
        }
    }

    private fun renderLoading(status: ResourceStatus) {
        // The spinner and the list never show together: Loading shows only the spinner, and every
        // other status shows only the list.
        binding.loadingIndicator.isVisible = status == ResourceStatus.Loading
        binding.itemList.isVisible = status != ResourceStatus.Loading
        // A failure also shows a snackbar whose action asks the place model to reload.
        if (status is ResourceStatus.Failure) binding.itemList.showSnackbarWithAction(
            getString(R.string.something_went_wrong)
        ) {
            placeViewModel.reload()
        }
    }

    private fun onReadyToShow(ready: Boolean) {
        // A false value does nothing, so reviews are not loaded until the place is ready.
        if (ready) observeBucket()
    }

    private fun observeBucket() {
        // Each PagingData is submitted against the view lifecycle, so paging stops when the view
        // is destroyed.
        bucketViewModel.reviews.observe(viewLifecycleOwner, this::bindBucketData)

        bucketViewModel.errorResIdLive.observeEvent(viewLifecycleOwner) {
            requireContext().showToast(getString(it))
        }

        bucketViewModel.ownProfileUpdated.observeEvent(viewLifecycleOwner) {
            // Reloads reviews from the start so the changed profile shows in them.
            reviewAdapter.refresh()
        }
    }

    private fun bindBucketData(reviews: PagingData<ReviewItem>) {
        reviewAdapter.submitData(viewLifecycleOwner.lifecycle, reviews)
    }

    private fun setupInsets() {
        // Applies the top system-bar inset as the toolbar's top margin and keeps its other three
        // margins as they are.
        Insetter.builder().setOnApplyInsetsListener { view, insets, viewPadding ->
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).top.let { inset ->
                val frameParams = (binding.toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams)
                frameParams.setMargins(
                    frameParams.leftMargin,
                    inset,
                    frameParams.rightMargin,
                    frameParams.bottomMargin
                )
                // Assigning the params again makes the toolbar lay out with the new margin.
                binding.toolbar.layoutParams = frameParams
            }
        }.applyToView(binding.root)

        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
    }

    private fun onAffiliateClick(affiliateInfo: AffiliateInfo) {

        // Without a type nothing is logged or opened; with one, the click is logged before the url
        // is viewed.
        affiliateInfo.type?.let {

            placeViewModel.onAffiliateClicked(it, affiliateInfo.url)

            Intent(
                Intent.ACTION_VIEW,
                affiliateInfo.url.toUri()
            ).run(::startActivity)
        }
    }

    private fun onBookmarkClick(place: Place) {
        // If the login state has no value yet the tap is ignored; signed-in users get the dialog,
        // and others get a sign-in prompt that keeps the place for replay.
        placeViewModel.userLoggedIn.value?.let { userLoggedIn ->
            if (userLoggedIn) {
                showBucketDialog(place)
            } else {
                requireActivity().showSignInDialog {
                    pendingAction = PendingAction.AddPlaceToBucketList(place)
                    loginLauncher.launch(AuthenticationConfig(AuthConfig(true, false)))
                }
            }
        }
    }

    @SuppressLint("IntentReset")
    private fun onDirectionClick(place: Place) {
        // Builds a geo URI from the coordinates, with the query "name, address" and the place name
        // as label.
        Intent(
            Intent.ACTION_VIEW,
            Uri.Builder().scheme("geo")
                .appendPath("${place.location.latitude},${place.location.longitude}")
                .appendQueryParameter("q", "${place.name}, ${place.address}")
                .appendQueryParameter("label", place.name)
                .build()
        ).run {
            // try to force use of google Maps
            setPackage("com.google.android.apps.maps")
            // If no app matches the pinned package, the package is cleared so any geo handler can
            // open the intent.
            if (!requireActivity().canResolve(this)) {
                setPackage(null)
            }
            startActivity(this)
        }
    }

    private fun onReviewImageClick(review: Review, position: Int) {
        ImageGalleryActivity.launchWithImageUrls(requireActivity(), review.images, position)
    }

    private fun onTelephoneClick(value: String) {
        Intent(Intent.ACTION_DIAL, "tel:$value".toUri()).run(::startActivity)
    }

    @SuppressLint("IntentReset")
    private fun onUberClick(place: Place, clientId: String) {
        // Deep link that asks the ride app to set a pickup, with the drop-off at the place's
        // coordinates and named after it.
        val uri = Uri.Builder().scheme("uber")
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("action", "setPickup")
            .appendQueryParameter("dropoff[latitude]", "${place.location.latitude}")
            .appendQueryParameter("dropoff[longitude]", "${place.location.longitude}")
            .appendQueryParameter("dropoff[nickname]", place.name)
            .build()
        val i = Intent(Intent.ACTION_VIEW, uri)

        // When an app can handle the link, the deep link is logged and opened directly.
        if (requireContext().canResolve(i)) {
            placeViewModel.onAffiliateClicked("uber", uri.toString())
            startActivity(i)
        } else {
            uri.buildUpon()
                .scheme("https")
                .authority("m.uber.com")
                .appendPath("ul")
                .build()
                .let { url ->
                    placeViewModel.onAffiliateClicked("uber", url.toString())
                    requireActivity().openCustomTab(url.toString())
                }

        }
    }

    private fun onWebsiteClick(place: Place) {
        // A place without a website does nothing.
        place.website?.let {
            requireActivity().openCustomTab(it)
        }
    }

    /**
     * Throws a ClassCastException if the host activity does not implement PlaceItemListener.
     */
    private fun notifyHostSelection(review: WriteReview) {
        (requireActivity() as PlaceItemListener).onItemAction(review)
    }

    private fun renderImages(place: Place) {
        // With a photo, the list holds the place itself as its one element; without one, the list
        // is empty and the strip is hidden.
        val images = place.photo?.let { listOf(place) } ?: emptyList()
        imageAdapter.submitList(images)
        binding.imagesRecyclerView.isVisible = images.isNotEmpty()
    }

    private fun showBucketDialog(place: Place) {
        // The dialog gets the search-request form of the place and is shown in the child fragment
        // manager under a fixed tag.
        val photoWithImage = place.toSearchRequest()
        SaveToBucketListDialog.newInstance(
            placeWithImage = photoWithImage,
        ).apply {
            show(this@PlaceDetailsFragment.childFragmentManager, "SavePlaceToBucketListDialogFragment")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInsets()

        binding.imagesRecyclerView.setHasFixedSize(true)
        binding.imagesRecyclerView.adapter = imageAdapter
        // Makes the strip settle on one image per swipe.
        PagerSnapHelper().attachToRecyclerView(binding.imagesRecyclerView)

        // The same concatenated adapter is reused for every view the fragment creates.
        binding.itemList.adapter = itemsAdapter
        val itemList = binding.itemList
        // The adapters outlive the view, so the list is detached from them when the view is
        // destroyed; the list is captured in a local so the callback does not go through binding.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                itemList.adapter = null
            }
        })

        // Observers are registered last, after the adapters are attached.
        observeViewModel()
    }

    companion object {

        /**
         * Stores the Place itself under the key that both view models read.
         */
        fun placeArgs(place: Place): Bundle = bundleOf(
            "key_extra_item" to place
        )

        /**
         * Stores the review's place under the same key, so a review opens the same screen for its
         * place.
         */
        fun reviewArgs(review: Review): Bundle = bundleOf(
            "key_extra_item" to review.place
        )
    }
}
