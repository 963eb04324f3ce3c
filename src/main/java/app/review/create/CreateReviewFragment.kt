package app.review.create

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.viewBinding
import app.gohere.kilivilla.R
import app.gohere.media.CropShape
import app.gohere.support.AppFileStore
import app.gohere.support.ImagePicker.cropImage
import app.gohere.support.ImagePicker.showImageSourceSheet
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import app.result.Resource
import app.result.ResourceStatus
import app.draft.DraftImage as DraftReviewImage
import review.WriteReview
import app.ui.FileUris
import app.ui.showSnackbar
import app.ui.binding.FragmentCreateReviewBinding
import app.ui.binding.ReviewPictureOptionsBinding
import app.util.hasPermission as isGranted
import app.ui.loadUserAvatar
import app.ui.setOnTextChangedAction
import app.ui.setTextIfChanged
import app.model2.User as UserAvatar
import com.google.android.material.bottomsheet.BottomSheetDialog
import dev.chrisbanes.insetter.applyInsetter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Screen for writing a review: a star rating, free text and a horizontal strip of attached images,
 * with the state held in CreateReviewViewModel and pushed back here through LiveData observers,
 * while camera and gallery picks come back through onActivityResult and pass through a crop step
 * before reaching the view model.
 */
class CreateReviewFragment : Fragment(R.layout.fragment_create_review) {

    /**
     * Binds lazily against requireView(), so it may only be touched once the view exists, from
     * onViewCreated onward.
     */
    private val binding by viewBinding { FragmentCreateReviewBinding.bind(requireView()) }

    /**
     * The view model gets the WriteReview stored by createArguments under the same key;
     * requireArguments throws if the fragment was created without an arguments bundle.
     */
    private val viewModel by viewModel<CreateReviewViewModel> {
        parametersOf(requireArguments().getParcelable<WriteReview>("write_review_key"))
    }

    private val spacingPx by lazy {
        resources.getDimensionPixelSize(R.dimen.review_gallery_spacing)
    }

    /**
     * Tapping the add tile opens the image source sheet, and tapping an existing image opens the
     * delete sheet.
     */
    private val adapter by lazy {
        ReviewImageAdapter(
            addClickListener = ::addImageClicked,
            imageClickListener = ::deleteImageClicked,
            maxItems = 5
        )
    }

    /**
     * Output location handed to the camera; it is saved in the instance state because the capture
     * result can arrive after this fragment has been recreated, and onActivityResult reads it for
     * request 100.
     */
    private var pendingImageUri: Uri? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restored before anything else runs, so a camera result delivered after recreation still
        // finds its target Uri.
        savedInstanceState?.let { bundle ->
            pendingImageUri = bundle.getParcelable("PENDING_IMAGE_FILE")
        }

        setupViews()
        observeViewModel()
        setupRecycler()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onViewCreated reads back.
        outState.putParcelable("PENDING_IMAGE_FILE", pendingImageUri)
    }

    private fun setupViews() {
        // The status bar height becomes app bar padding, while keyboard and navigation bar insets
        // become root margins, which keeps the content above the soft keyboard.
        binding.appBarLayout.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }

        binding.root.applyInsetter {
            type(ime = true, navigationBars = true) {
                margin()
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            onBackClicked(it)
        }

        // A star tap goes only to the view model; the displayed value changes when the rating
        // observer calls setRating.
        binding.ratingView.onStarClickListener = viewModel::setRating

        // Each edit is forwarded, and the reviewText observer feeds the value back through
        // setReviewContent.
        binding.reviewContentEditText.setOnTextChangedAction { text ->
            viewModel.updateText(text.toString())
        }

        binding.addReviewButton.setOnClickListener {
            onSubmitClicked(it)
        }
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop delivering once the view is
     * destroyed.
     */
    private fun observeViewModel() {
        viewModel.placeName.observe(viewLifecycleOwner) {
            showQuestion(placeName = it)
        }
        viewModel.rating.observe(viewLifecycleOwner) {
            setRating(rating = it)
        }
        viewModel.reviewText.observe(viewLifecycleOwner) {
            setReviewContent(content = it)
        }
        // This stream carries the user avatar resource; handleProfileImage decides whether to show
        // it or close the activity.
        viewModel.errors.observe(viewLifecycleOwner) {
            handleProfileImage(resource = it)
        }
        viewModel.images.observe(viewLifecycleOwner, adapter::submitList)
        viewModel.postResult.observe(viewLifecycleOwner) {
            handleCreateState(resource = it)
        }
        viewModel.isRatingEnabled.observe(viewLifecycleOwner) {
            setRatingVisibility(isVisible = it)
        }
        // This flag enables the submit button, while isRatingEnabled above controls whether the
        // rating group is shown.
        viewModel.ratingEnabled.observe(viewLifecycleOwner) {
            updateAddReviewEnabled(isEnabled = it)
        }
        viewModel.screenTitle.observe(viewLifecycleOwner, binding.toolbar::setTitle)
    }

    private fun updateAddReviewEnabled(isEnabled: Boolean) {
        binding.addReviewButton.isEnabled = isEnabled
    }

    private fun showQuestion(placeName: String?) {
        // A null placeName is passed as-is to the format string.
        binding.titleText.text = getString(R.string.how_do_you_like, placeName)
    }

    private fun setRating(rating: Int?) {
        binding.ratingView.ratingValue = rating
    }

    private fun setReviewContent(content: String?) {
        binding.reviewContentEditText.setTextIfChanged(text = content.orEmpty())
    }

    private fun handleProfileImage(resource: Resource<UserAvatar>) {
        // Any state other than Empty (finished) with non-null data shows an error and closes the whole
        // activity, not just this screen.
        if (resource.status == ResourceStatus.Empty && resource.data != null) {
            // Glide is scoped to the image view, so the load is tied to that view.
            GlideFactory.with(binding.profileImage)
                .loadUserAvatar(resource.data)
                .into(binding.profileImage)
        } else {
            showSnackbar(R.string.an_error_occurred)
            requireActivity().finish()
        }
    }

    private fun handleCreateState(
        resource: Resource<Int>
    ) {
        // Resource is destructured into its status and a string resource id for the message.
        val (status, messageRes) = resource
        val isLoading = status == ResourceStatus.Loading

        // The button and the spinner swap places; invisible rather than gone keeps the layout
        // fixed. For example, Loading hides the button and shows the spinner, and any other status
        // does the reverse.
        binding.addReviewButton.isInvisible = isLoading
        binding.loadingIndicator.isInvisible = !isLoading

        // Empty with a null message only hides the spinner and leaves the screen open.
        if (status == ResourceStatus.Empty && messageRes != null) {
            showSnackbar(messageRes)

            val activity = requireActivity()
            // The created or updated review is returned to the caller under "newly_created_review"
            // with RESULT_OK.
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("newly_created_review", viewModel.postedReview))
            activity.finish()
        } else if (status is ResourceStatus.Failure) {
            showSnackbar(R.string.an_error_occurred)
        }
    }

    private fun setRatingVisibility(isVisible: Boolean) {
        binding.ratingGroup.isVisible = isVisible
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onSubmitClicked(view: View) {
        viewModel.submit()
    }

    private fun openCamera() {
        val context = requireContext()
        // The timestamp gives each capture its own file name; getAppFile can return null, which
        // aborts with a storage message.
        val photoFile = AppFileStore.getAppFile(context, "review-${System.currentTimeMillis()}.jpg")

        if (photoFile == null) {
            showSnackbar(R.string.unable_to_access_device_storage)
            return
        }

        // Stored before the camera is launched, because the capture intent returns no data and the
        // result handler relies on this field.
        pendingImageUri = FileUris.uriFor(photoFile, context)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri)

        // Request code 100 is the camera branch in onActivityResult.
        startActivityForResult(intent, 100)
    }

    private fun openGallery() {
        val context = requireContext()
        // Without read permission, the picker is not launched; a permission request with code 2810
        // is made instead.
        if (context.isGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            val intent = Intent(Intent.ACTION_PICK)
                .setType("image/*")
                .putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    arrayOf("image/jpeg", "image/png")
                )
            // Request code 102 is the gallery branch in onActivityResult.
            startActivityForResult(intent, 102)
        } else {
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), 2810)
        }
    }

    private fun addImageClicked() {
        // The source picker is only offered while the gallery list is below this size
        if (adapter.itemCount < 6) {
            showImageSourceSheet(
                requireContext(),
                openCamera = ::openCamera,
                openGallery = ::openGallery
            )
        }
    }

    /**
     * Shows a bottom sheet with delete and cancel; the image is removed only on delete. The local
     * binding shadows the fragment's binding inside this method.
     */
    private fun deleteImageClicked(image: DraftReviewImage) {
        val bottomSheet = BottomSheetDialog(requireContext())
        val binding = ReviewPictureOptionsBinding.inflate(bottomSheet.layoutInflater)

        binding.deleteButton.setOnClickListener {
            bottomSheet.dismiss()
            viewModel.removeAttachment(image)
        }
        binding.cancelButton.setOnClickListener {
            bottomSheet.dismiss()
        }

        bottomSheet.setContentView(binding.root)
        bottomSheet.show()
    }

    /**
     * Both the camera and gallery paths end here. The image is cropped to a rectangle, and the
     * cropped Uri is handed to the view model as a string, which updates the images list the
     * adapter observes.
     */
    private fun handleSelectedImage(uri: Uri) {
        val context = requireContext()
        cropImage(
            context = context,
            uri = uri,
            shape = CropShape.Rectangle,
            onSuccess = {
                viewModel.addImage(it.toString())
            },
            onFailure = {
                showSnackbar(R.string.something_went_wrong)
            }
        )
    }

    private fun setupRecycler() {
        with(binding.pictureContainer) {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )

            setHasFixedSize(true)

            adapter = this@CreateReviewFragment.adapter

            // Adds spacingPx to the left of every item, the first included; with 8 px, each
            // thumbnail sits 8 px after the previous one and the first sits 8 px from the edge.
            addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        outRect.left = spacingPx
                    }
                }
            )
        }
    }

    /**
     * A cancelled pick returns silently; any other non-OK result shows an error.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            if (resultCode != Activity.RESULT_CANCELED) {
                showSnackbar(R.string.something_went_wrong)
            }
            return
        }

        // 100: camera capture, 102: gallery pick
        val uri = when (requestCode) {
            // For a capture, the image is at the Uri saved in openCamera, and it may be null if
            // that was never set.
            100 -> pendingImageUri
            // For a gallery pick, the Uri comes from the returned intent, which must be non-null
            // here or the !! throws.
            102 -> data!!.data
            else -> error("Unsupported request code: $requestCode")
        }

        // A missing Uri is ignored without a message.
        if (uri != null) {
            handleSelectedImage(uri)
        }
    }

    companion object {
        /**
         * Builds the arguments bundle under the key the view model factory reads; the fragment
         * should be created with it.
         */
        fun createArguments(writeReview: WriteReview): Bundle {
            return bundleOf(
                "write_review_key" to writeReview
            )
        }
    }
}
