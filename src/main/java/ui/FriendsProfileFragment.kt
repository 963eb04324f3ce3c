/*
 * Shows another user's profile screen, with header details, follow controls and an embedded
 * reviews list, all driven by a view model keyed by the user id passed in the arguments.
 * onViewCreated applies window insets, adds the reviews child fragment on first creation only,
 * wires the click handlers and then subscribes to the view model's LiveData streams. screenState
 * switches between content, loading and error views, while profile drives the follow buttons, the
 * private-profile layout and the header text. Both paths write the reviews visibility, so
 * showContent also checks the private layout that observeProfile sets. Error events show a
 * snackbar, and auth-required events open a sign-in dialog that can start authentication.
 */
package ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.TextAppearanceSpan
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.add
import androidx.fragment.app.commit
import app.gohere.kilivilla.R
import app.ui.binding.ProfileFragmentBinding
import dev.chrisbanes.insetter.InsetterApplyTypeDsl
import dev.chrisbanes.insetter.InsetterDsl
import dev.chrisbanes.insetter.applyInsetter
import app.ui.getErrorMessage
import app.ui.loadUserAvatar
import app.ui.showSnackbar
import app.ui.showSignInDialog
import app.invite.FollowButtonState as FollowStatus
import app.invite.FriendsTab
import nl.selsaren.gohere.glide.GlideApp
import app.mapper.UserMapper
import app.model2.AuthConfig
import app.model2.UserRecord as ProfileData
import app.model2.ProfileMode
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.reviews.ReviewsFragment
import util.observeEvent
import app.ui.onClick
import util.viewBinding

class FriendsProfileFragment : Fragment(R.layout.fragment_friends_profile) {

    private val binding by viewBinding { ProfileFragmentBinding.bind(requireView()) }
    private val homeActivity: HomeActivity
        get() = requireActivity() as HomeActivity

    /**
     * Read lazily from the arguments that newInstance sets; if the fragment is created without
     * that string, the !! throws on first access.
     */
    private val userId: String by lazy { requireArguments().getString(BUNDLE_KEY_USER_ID)!! }
    /**
     * Koin builds the view model with userId as its parameter, so the arguments must be in place
     * before the first access in onViewCreated.
     */
    private val viewModel: FriendsProfileViewModel by viewModel { parametersOf(userId) }

    companion object {
        private const val BUNDLE_KEY_USER_ID = "bundle_key_user_id"
        private const val TAG_REVIEWS_FRAGMENT = "ReviewsFragment"
        fun newInstance(userId: String): FriendsProfileFragment {
            val fragment = FriendsProfileFragment()
            fragment.arguments = bundleOf(BUNDLE_KEY_USER_ID to userId)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetter(RootInsetsApplier)
        // After recreation the child fragment manager restores ReviewsFragment by itself, so
        // adding it again here would stack a second copy into the same container.
        if (savedInstanceState == null) {
            addReviewsFragment()
        }
        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        setupToolbar()
        setupErrorView()
        setupFollowButtons()
    }

    private fun setupFollowButtons() {
        // Follow and unfollow go through the view model; the button changes come back later
        // through the profile stream rather than being set here.
        binding.followButton.onClick {
            viewModel.follow()
        }
        binding.followingButton.onClick {
            viewModel.unfollow()
        }
    }

    private fun setupErrorView() {
        binding.errorContainer.apply {
            noResultsDescription.text = getString(R.string.something_went_wrong)
            noResultsButton.setOnClickListener {
                onRetryClicked()
            }
            noResultsImage.setImageResource(R.drawable.ic_no_connection)
        }
    }

    private fun onRetryClicked() {
        viewModel.retry()
    }

    private fun addReviewsFragment() {
        childFragmentManager.commit {
            // Lets the fragment manager optimise the add within this transaction, as AndroidX
            // recommends for fragment transactions.
            setReorderingAllowed(true)
            add<ReviewsFragment>(
                binding.reviews.id, TAG_REVIEWS_FRAGMENT,
                args = ReviewsFragment.createArgs(ProfileMode.Other(userId))
            )
        }
    }

    private fun setupToolbar() {
        binding.appBar.applyInsetter(AppBarInsetsApplier)
        binding.toolbar.setNavigationOnClickListener {
            onNavigateUpClicked()
        }
    }

    private fun onNavigateUpClicked() {
        // Up navigation reuses the activity's back handling, so the toolbar arrow acts the same as
        // the system back action.
        requireActivity().onBackPressed()
    }

    private fun launchAuthentication() {
        // The sign-in flow is asked to go to the home screen when it finishes, rather than return
        // to this profile.
        AuthenticationActivity.startForResultFromFragment(
            this, AuthConfig(navigateToHomeAfterCompletion = true)
        )
    }

    private fun observeViewModel() {
        observeFollowState()
        observeProfile()
        observeErrors()
        observeAuthRequired()
    }

    private fun observeErrors() {
        viewModel.errors().observeEvent(viewLifecycleOwner) {
            showSnackbar(it.getErrorMessage(requireContext()))
        }
    }

    private fun observeAuthRequired() {
        viewModel.authRequired().observeEvent(viewLifecycleOwner) {
            // Only a true event opens the dialog; a false event is consumed without any visible
            // effect.
            if (it) {
                requireActivity().showSignInDialog(onSignIn = ::launchAuthentication)
            }
        }
    }

    private fun observeProfile() {
        viewModel.profile().observe(viewLifecycleOwner) {
            // Each emission pairs the profile record with the viewer's follow status, so buttons
            // and visibility update together.
            val (profile, followStatus) = it
            updateFollowButtons(followStatus, profile.isSpecialUser)
            // The profile content is hidden unless the viewer actually follows: a private profile
            // with status REQUESTED or NOT_FOLLOWING gets the private layout, while a public
            // profile never does.
            val isPrivateLayout = profile.user.isPrivate && followStatus != FollowStatus.FOLLOWING

            binding.profileIsPrivateLayout.root.isVisible = isPrivateLayout
            binding.reviews.isVisible = !isPrivateLayout
            binding.profileTab.isVisible = !isPrivateLayout
            bindProfile(profile, isPrivateLayout)
        }
    }

    private fun observeFollowState() {
        viewModel.screenState().observe(viewLifecycleOwner) {
            // Each state shows exactly one of content, loading indicator or error view and hides
            // the other two.
            when (it) {
                is ScreenState.Success -> {
                    showContent(true)
                    showLoading(false)
                    showError(false)
                }

                is ScreenState.Loading -> {
                    showContent(false)
                    showLoading(true)
                    showError(false)
                }

                is ScreenState.Error -> {
                    showContent(false)
                    showLoading(false)
                    showError(true)
                }
            }
        }
    }

    // Applies the status bar insets to the app bar.
    private object AppBarInsetsApplier : (InsetterDsl) -> Unit {

        override fun invoke(applier: InsetterDsl) {
            applier.type(statusBars = true, f = AppBarTypeInsets)
        }

        private object AppBarTypeInsets : (InsetterApplyTypeDsl) -> Unit {

            override fun invoke(builder: InsetterApplyTypeDsl) {
                builder.padding()
            }
        }
    }

    // Applies the navigation bar insets to the root layout.
    private object RootInsetsApplier : (InsetterDsl) -> Unit {

        override fun invoke(applier: InsetterDsl) {
            applier.type(navigationBars = true, f = RootTypeInsets)
        }

        private object RootTypeInsets : (InsetterApplyTypeDsl) -> Unit {

            override fun invoke(builder: InsetterApplyTypeDsl) {
                builder.padding()
            }
        }
    }

    /**
     * Special users get neither button. Otherwise NOT_FOLLOWING shows follow, while FOLLOWING and
     * REQUESTED show the second button, whose tap calls unfollow, so a pending request can be
     * withdrawn from it.
     */
    private fun updateFollowButtons(followStatus: FollowStatus, isSpecialUser: Boolean) {
        binding.followButton.apply {
            isVisible = followStatus == FollowStatus.NOT_FOLLOWING && !isSpecialUser
        }
        binding.followingButton.apply {
            isVisible =
                (followStatus == FollowStatus.FOLLOWING || followStatus == FollowStatus.REQUESTED)
                        && !isSpecialUser
            // The label is set even while the button is hidden, so it is already correct when the
            // status later makes the button visible.
            text = if (followStatus == FollowStatus.REQUESTED) {
                getString(R.string.requested)
            } else {
                getString(R.string.following)
            }
        }
    }

    private fun showContent(show: Boolean) {
        binding.content.isVisible = show
        // Reviews show only together with content, and stay hidden while the private-profile
        // layout set in observeProfile is visible.
        binding.reviews.isVisible = show && !binding.profileIsPrivateLayout.root.isVisible
    }

    private fun showError(show: Boolean) {
        binding.errorContainer.root.isVisible = show
    }

    private fun showLoading(show: Boolean) {
        binding.loadingIndicator.isVisible = show
    }

    private fun bindProfile(profile: ProfileData, isPrivate: Boolean) {
        binding.run {
            loadAvatar(profile)
            bindProfileDetails(profile, isPrivate)
        }
    }

    /**
     * Glide.with(fragment) ties the image request to this fragment's lifecycle, so a load still
     * running when the view is destroyed does not write into a dead view.
     */
    private fun ProfileFragmentBinding.loadAvatar(profile: ProfileData) {
        GlideApp.with(this@FriendsProfileFragment)
            .loadUserAvatar(profile.user)
            .into(profileImage)
    }

    private fun ProfileFragmentBinding.bindProfileDetails(
        profile: ProfileData,
        isPrivate: Boolean
    ) {
        name.text = profile.user.fullName
        hometown.text = profile.user.hometown
        // An empty hometown hides its view instead of leaving a blank line.
        hometown.isVisible = profile.user.hometown.isNotEmpty()

        // Follow counts are only bound for normal users. requireNotNull throws
        // IllegalArgumentException if a normal user arrives with a null count, so the data source
        // must fill both counts.
        if (!profile.isSpecialUser) {
            val followingText = getString(R.string.following)
                .let {
                    buildCountText(
                        requireNotNull(profile.followingCount) { "May be null only for special users" }
                            .toString(),
                        it
                    )
                }
            followingText.also { followingCount.setText(it) }

            val followersText = getString(R.string.followers)
                .let {
                    buildCountText(
                        requireNotNull(profile.followersCount) { "May be null only for special users" }
                            .toString(),
                        it
                    )
                }
            followersText.also { followersCount.setText(it) }
        }

        // The review count is shown for every user, special or not, because reviewCount is not
        // nullable here.
        val reviewsText = getString(R.string.reviews)
            .let { buildCountText(profile.reviewCount.toString(), it) }
        reviewsText.also { reviewsCount.setText(it) }

        // On a private layout the counts stay visible but disabled, and no click handler is set
        // below.
        this.followingCount.isEnabled = !isPrivate
        this.followersCount.isEnabled = !isPrivate
        // Special users have no following or followers counts, so both views are hidden regardless
        // of privacy.
        this.followingCount.isVisible = profile.isSpecialUser.not()
        this.followersCount.isVisible = profile.isSpecialUser.not()
        if (!isPrivate) {
            followingCount.onClick {
                // Both count links open this user's friends lists in the host activity's friends
                // screen, differing only in the starting tab.
                homeActivity.showOwnProfile(UserMapper.toUserDomain(profile), FriendsTab.FOLLOWING)
            }
            followersCount.onClick {
                homeActivity.showOwnProfile(UserMapper.toUserDomain(profile), FriendsTab.FOLLOWERS)
            }
        }

        bio.text = profile.user.biography
        // The bio view is hidden when the biography is empty.
        bio.isVisible = profile.user.biography.isNotEmpty()
    }

    /**
     * Builds a two-line label with the count styled as Title3 and the description as Caption1. For
     * example, count 12 and description "Followers" give "12\nFollowers", with the first span
     * covering "12" and the second covering "Followers".
     */
    private fun buildCountText(count: String, description: String) = SpannableStringBuilder()
        .also { buffer ->
            val countSpanId = R.style.TextAppearance_AppTheme_Title3
            val countSpan = TextAppearanceSpan(requireContext(), countSpanId)

            val descriptionSpanId = R.style.TextAppearance_AppTheme_Caption1
            val descriptionSpan = TextAppearanceSpan(requireContext(), descriptionSpanId)

            // append with a span attaches it to just the text appended, so the two styles never
            // overlap; the newline between them carries no span.
            buffer.append(count, countSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            buffer.append("\n")
            buffer.append(description, descriptionSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        .let(::SpannedString)
}
