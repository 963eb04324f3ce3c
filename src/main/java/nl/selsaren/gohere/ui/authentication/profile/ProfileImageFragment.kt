/*
 * Lets a user pick a profile photo, preview it in a circular view and confirm it before moving on
 * to inviting friends. A picked image arrives through onImageReady and goes to the shared view
 * model. The avatar live data then drives a Glide load, whose callbacks switch between the add
 * action and the change and confirm actions. Confirming sends the current avatar value for update.
 * An Empty status on the event stream, or the skip menu item, opens the invite screen and finishes
 * the host activity.
 */
package nl.selsaren.gohere.ui.authentication.profile

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import app.gohere.kilivilla.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.ui.binding.FragmentProfileImageBinding
import dev.chrisbanes.insetter.applyInsetter
import app.ui.setCircularOutline
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import app.gohere.media.ImagePickerFragment
import app.model2.User
import nl.selsaren.gohere.ui.friends.invite.InviteFriendsActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.profile.UserProfileViewModel as ProfileViewModel
import app.result.Resource
import app.result.ResourceStatus
import util.viewBinding

class ProfileImageFragment : ImagePickerFragment(R.layout.fragment_profile_image) {

    /**
     * Bound lazily from requireView, so it can be used only once the view exists; that is why
     * every binding access starts from onViewCreated.
     */
    private val binding by viewBinding { FragmentProfileImageBinding.bind(requireView()) }

    private val viewModel by viewModel<ProfileViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
        setupToolbar()
        bindViews()
        observeNavigation()
    }

    /**
     * Callback from the picker base class with the chosen image; the URI is passed on as a string.
     */
    override fun onImageReady(uri: Uri) {
        viewModel.publishAvatar(uri.toString())
    }

    private fun bindViews() {
        binding.changePhotoButton.setOnClickListener { onSkipClick() }
        binding.addPhotoButton.setOnClickListener { onCancelClick() }
        binding.profileImageView.setOnClickListener { onDoneClick() }
        binding.confirmPhotoButton.setOnClickListener { onConfirmClick() }
        binding.profileImageView.setCircularOutline()
        // These observers use the view lifecycle, so they detach when the view is destroyed and
        // reattach with a fresh binding.
        viewModel.userLiveData.observe(viewLifecycleOwner) { showGreeting(binding, it) }
        viewModel.stateLiveData.observe(viewLifecycleOwner) { updateConfirmState(it) }
        viewModel.avatarLiveData.observe(viewLifecycleOwner) { showProfileImage(binding, it) }
    }

    private fun onSkipClick() {
        showImageSourceDialog()
    }

    private fun onCancelClick() {
        showImageSourceDialog()
    }

    private fun onDoneClick() {
        showImageSourceDialog()
    }

    private fun onConfirmClick() {
        submitPhoto()
    }

    private fun showGreeting(binding: FragmentProfileImageBinding, user: User) {
        binding.welcomeNameText.text = getString(R.string.hi_add_your_profile_photo, user.firstName)
    }

    private fun updateConfirmState(resource: Resource<*>) {
        // While a request is loading, the progress bar replaces the confirm button; any other
        // status shows the button again.
        binding.confirmPhotoButton.isVisible = resource.status != ResourceStatus.Loading
        binding.loadingProgressBar.isVisible = resource.status == ResourceStatus.Loading
    }

    private fun showProfileImage(binding: FragmentProfileImageBinding, url: String?) {
        // Tinting with the primary colour first colours the camera placeholder; onResourceReady
        // removes the tint so a real photo keeps its own colours.
        ImageViewCompat.setImageTintList(
            binding.profileImageView,
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.primary))
        )
        GlideFactory.with(binding.profileImageView)
            .load(url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .dontAnimate()
            .placeholder(R.drawable.ic_camera)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // show toast when there was a source to load, hide the photo actions and drop the shadow
                    if (model != null) {
                        Toast.makeText(requireContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show()
                    }
                    setActionsVisible(hasImage = false)
                    ViewCompat.setElevation(binding.profileImageView, 0f)
                    // Returning false leaves Glide to update the target itself after this
                    // callback.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    ImageViewCompat.setImageTintList(binding.profileImageView, null)
                    setActionsVisible(hasImage = true)
                    // ensure the shadow is visible
                    ViewCompat.setElevation(
                        binding.profileImageView,
                        resources.getDimension(R.dimen.profile_image_elevation)
                    )
                    // Likewise false, so Glide still puts the drawable into the view.
                    return false
                }
            })
            .into(binding.profileImageView)
        // Runs right after the request is queued and judges from the url alone; the callbacks
        // above later reset the actions from the real outcome, so a failed non-null url returns
        // them to the add state.
        setActionsVisible(url != null)
    }

    private fun openInviteFriends() {
        InviteFriendsActivity.start(requireActivity())
        // Finishing the host means going back from the invite screen does not return to this step.
        requireActivity().supportFinishAfterTransition()
    }

    private fun observeNavigation() {
        // Observed with the fragment itself as owner, so it stays registered across view
        // recreation for as long as the fragment lives.
        viewModel.eventLiveData.observe(this) { handleNavigation(it) }
    }

    private fun handleNavigation(resource: Resource<*>) {
        when (resource.status) {
            // An Empty status is taken as completion and moves on to inviting friends; Loading is
            // ignored here.
            ResourceStatus.Empty -> openInviteFriends()
            is ResourceStatus.Failure ->
                Toast.makeText(requireContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show()
            ResourceStatus.Loading -> Unit
        }
    }

    /**
     * Exactly one of add or change is shown, and confirm always follows change.
     */
    private fun setActionsVisible(hasImage: Boolean) {
        if (hasImage) {
            binding.addPhotoButton.isVisible = false
            binding.changePhotoButton.isVisible = true
            binding.confirmPhotoButton.isVisible = true
        } else {
            binding.addPhotoButton.isVisible = true
            binding.changePhotoButton.isVisible = false
            binding.confirmPhotoButton.isVisible = false
        }
    }

    /**
     * Pads the app bar below the status bar and the root above the navigation bar, so content
     * clears the system bars.
     */
    private fun setupInsets() {
        binding.appbarLayout.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }
        binding.root.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }
    }

    private fun submitPhoto() {
        // Does nothing when no avatar has been set yet.
        viewModel.avatarLiveData.value?.let {
            viewModel.updateAvatar(it)
        }
    }

    private fun setupToolbar() {
        binding.toolbar.setOnMenuItemClickListener { onMenuItemSelected(it) }
        binding.toolbar.setNavigationOnClickListener { onNavigationClick() }
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        // Only the skip item is handled here; any other id falls to the fragment's default options
        // handling.
        return if (item.itemId == R.id.skipProfileImage) {
            openInviteFriends()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun onNavigationClick() {
        // Routes the toolbar up arrow through the activity's back dispatcher.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
