/*
 * Renders a profile screen from the view model's state. On Data it shows the content and reviews
 * area and fills the avatar, name, hometown, counts, bio and reviews tab label. On Loading or
 * FullscreenError it hides them and shows the spinner or an error view whose button asks the view
 * model to retry. onViewCreated adds a child reviews fragment once, wires taps that go to the host
 * activity or the edit screen, then observes state through the view lifecycle. Each count is built
 * as two-line styled text, with the number above its label.
 */
package ownprofile

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.TextAppearanceSpan
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.gohere.kilivilla.R
import app.ui.onClick
import util.viewBinding
import app.invite.FriendsTab
import nl.selsaren.gohere.glide.GlideApp as GlideFactory
import app.ui.loadUserImage
import app.model2.OwnProfile
import app.model2.ProfileMode
import app.ui.binding.ProfileBinding2 as FragmentOwnProfileBinding
import nl.selsaren.gohere.ui.home.HomeActivity
import nl.selsaren.gohere.ui.profile.own.edit.EditOwnProfileActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.reviews.ReviewsFragment

class OwnProfileFragment : Fragment(R.layout.fragment_own_profile) {

    /**
     * The binding is created from requireView(), so it can only be read while the fragment's view
     * exists; reading it before onViewCreated or after the view is destroyed throws.
     */
    private val binding by viewBinding<FragmentOwnProfileBinding> { FragmentOwnProfileBinding.bind(requireView()) }

    private val viewModel by viewModel<OwnProfileViewModel>()

    /**
     * The host is cast on every read, so this fragment must be attached to a HomeActivity; any
     * other host makes the cast throw ClassCastException.
     */
    private val homeActivity: HomeActivity get() = requireActivity() as HomeActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only if none is there: after a restore or a detach the child fragment manager brings back the
        // reviews fragment itself, so adding it again would stack a second copy in the same
        // container.
        if (childFragmentManager.findFragmentByTag("ReviewsFragment") == null) {
            addReviewsFragment()
        }

        setupListeners()
        observeViewModel()
    }

    private fun setupListeners() {
        setupClickListeners()
        setupErrorView()
    }

    /**
     * Following and followers taps switch the host activity's profile tab, and both edit controls
     * open the same edit screen.
     */
    private fun setupClickListeners() = with(binding) {
        followingCount.onClick { homeActivity.showProfileTab(FriendsTab.FOLLOWING) }
        followersCount.onClick { homeActivity.showProfileTab(FriendsTab.FOLLOWERS) }
        editProfile.onClick { startEditProfile() }
        editProfileBio.onClick { startEditProfile() }
        searchFriends.onClick { openFriendSearch() }
    }

    private fun setupErrorView() {
        // The shared empty-state layout is set up here as a connection error; its button calls
        // retry, which puts the state back to Loading and starts a new refresh.
        with(binding.errorContainer) {
            noResultsDescription.text = getString(R.string.something_went_wrong)
            noResultsButton.setOnClickListener {
                viewModel.retry()
            }
            noResultsImage.setImageResource(R.drawable.ic_no_connection)
        }
    }

    private fun addReviewsFragment() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        // The tag must match the one looked up in onViewCreated, otherwise that check never finds
        // the fragment and a copy is added each time the view is created.
        transaction.add(binding.reviews.id, ReviewsFragment::class.java, ReviewsFragment.createArgs(ProfileMode.Own), "ReviewsFragment")
        transaction.commit()
    }

    private fun startEditProfile() {
        startActivity(Intent(requireContext(), EditOwnProfileActivity::class.java))
    }

    private fun openFriendSearch() {
        homeActivity.openFriendSearch()
    }

    private fun observeViewModel() {
        observeState()
    }

    private fun observeState() {
        // Observing with viewLifecycleOwner ties the observer to the view rather than the
        // fragment. A destroyed view drops its observer, and a recreated view registers only one
        // new observer. LiveData then delivers the latest state once the view is started.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is OwnProfileState.Data -> {
                    // Every branch sets all three areas, so exactly one of content, spinner or
                    // error is visible at a time.
                    updateContentVisibility(showContent = true, profile = state.data)
                    setLoadingVisible(false)
                    setErrorVisible(false)
                }
                is OwnProfileState.Loading -> {
                    updateContentVisibility(showContent = false, profile = null)
                    setLoadingVisible(true)
                    setErrorVisible(false)
                }
                is OwnProfileState.FullscreenError -> {
                    updateContentVisibility(showContent = false, profile = null)
                    setLoadingVisible(false)
                    setErrorVisible(true)
                }
            }
        }
    }

    /**
     * When profile is null the views keep their last bound values while hidden, and those values
     * are only replaced on the next Data.
     */
    private fun updateContentVisibility(showContent: Boolean, profile: OwnProfile? = null) {
        this.binding.content.isVisible = showContent
        this.binding.reviews.isVisible = showContent

        if (profile != null) {
            bindProfile(profile)
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        binding.loadingIndicator.isVisible = visible
    }

    private fun setErrorVisible(visible: Boolean) {
        binding.errorContainer.root.isVisible = visible
    }

    private fun bindProfile(profile: OwnProfile) {
        loadAvatar(profile)
        bindProfileDetails(profile)
        updateReviewsTab(profile)
    }

    private fun loadAvatar(profile: OwnProfile) {
        GlideFactory.with(this)

            .loadUserImage(profile.profile.avatarUrl)
            .into(binding.profileImage)
    }

    private fun bindProfileDetails(profile: OwnProfile) = with(binding) {
        name.text = profile.fullName

        hometown.text = profile.profile.hometown
        // An empty hometown hides the view instead of leaving a blank line; the bio below follows
        // the same rule.
        hometown.isVisible = profile.profile.hometown.isNotEmpty()

        val followingText = getString(R.string.following)
        // The count becomes text before styling. A followingCount of 12 renders as "12" in the
        // title style, then a newline, then the following label in the caption style.
        followingCount.text = createCountSpan(profile.followingCount.toString(), followingText)

        val followersText = getString(R.string.followers)
        followersCount.text = createCountSpan(profile.followersCount.toString(), followersText)

        val reviewsText = getString(R.string.reviews)
        reviewsCount.text = createCountSpan(profile.reviewCount.toString(), reviewsText)

        bio.text = profile.profile.bio
        bio.isVisible = profile.profile.bio.isNotEmpty()

        // Show edit profile bio button if no bio exists
        editProfileBio.isVisible = profile.profile.bio.isEmpty()
    }

    private fun updateReviewsTab(profile: OwnProfile) {
        // Tab index 0 is treated as the reviews tab, and getTabAt returns null when there are no
        // tabs. With a reviewCount of 5 the tab reads as the reviews string followed by " (5)";
        // with no tab, nothing changes.
        val reviewsTab = binding.profileTab.getTabAt(0)
        if (reviewsTab != null) {
            val reviewsText = getString(R.string.reviews)
            reviewsTab.text = "$reviewsText (${profile.reviewCount})"
        }
    }

    private fun createCountSpan(count: String, label: String): SpannedString {
        // New span objects are made on each call, so the three count texts each carry their own
        // spans instead of sharing one instance.
        val countAppearance = TextAppearanceSpan(requireContext(), R.style.TextAppearance_AppTheme_Title3)
        val labelAppearance = TextAppearanceSpan(requireContext(), R.style.TextAppearance_AppTheme_Caption1)

        val builder = SpannableStringBuilder()
        // start is recorded before each append so each span covers only the appended piece. For
        // the count "12", the count span covers 0 to 2, the newline sits at 2, and the label span
        // starts at 3.
        var start = builder.length
        builder.append(count)
        builder.setSpan(countAppearance, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("\n")
        start = builder.length
        builder.append(label)
        builder.setSpan(labelAppearance, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Copying into a SpannedString gives the view a fixed snapshot that later edits to the
        // builder cannot change.
        return SpannedString(builder)
    }

    companion object
}
