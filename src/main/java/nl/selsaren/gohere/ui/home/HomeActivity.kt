package nl.selsaren.gohere.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import app.gohere.kilivilla.R
import auth.AuthenticationConfig
import auth.AuthenticationContract
import auth.AuthenticationTarget
import app.bucketlist.detail.BucketListDetailFragment
import com.ncapdevi.fragnav.FragNavController
import app.bucketlist3.BucketListDialog as CreateBucketListFragment
import app.ui.binding.ActivityHomeBinding
import dev.chrisbanes.insetter.applyInsetter
import app.ui.showSignInDialog
import app.ui.showToast
import app.ui.toSearchRequest
import app.faq.FaqFragment
import app.invite.FriendsTab
import app.ui.home.HomeViewModel
import util.observeEvent
import app.model2.Action
import app.model2.AuthConfig
import app.model2.OwnProfile
import app.model2.Place
import app.model2.ProfileMode
import app.model2.Review
import nearby.NearbyFragment
import nl.selsaren.gohere.ui.reviews.create.CreateReviewActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.place.detail.PlaceDetailsFragment
import app.place.detail.PlaceItemListener
import app.profile.tabs.FriendsFragment
import review.WriteReview
import bucketlist.ui.SaveToBucketListDialog
import syvatra.SyvaTraDialog
import tabs.TabFactory
import about.ui.AboutFragment
import ui.FriendsProfileFragment
import profile.intent.UserIntent

/**
 * Hosts the tabbed home screen; tab navigation is driven by [FragNavController].
 *
 * Actions that require a logged-in user (save place, write review, open
 * shared bucket list) are stored in [pendingAction] and replayed once
 * authentication succeeds.
 */
class HomeActivity : AppCompatActivity(), FragNavController.RootFragmentListener, PlaceItemListener {

    // region State & DI

    private val viewModel: HomeViewModel by viewModel()

    /**
     * Accessed only from the main thread, so lazy initialisation skips synchronisation.
     */
    private val navigator by lazy(LazyThreadSafetyMode.NONE) {
        FragNavController(supportFragmentManager, R.id.content).apply {
            // DETACH keeps fragments of inactive tabs in the manager but tears down their views.
            fragmentHideStrategy = FragNavController.DETACH
        }
    }

    private lateinit var binding: ActivityHomeBinding

    /**
     * Action that the user attempted before being redirected through auth.
     * Replayed in [onAuthResult] once the user is logged in.
     */
    private var pendingAction: Action = Action.None

    /**
     * Must match the number of tabs TabFactory creates; refreshAllTabs derives indices 0 to 3 from
     * it.
     */
    override val numberOfRootFragments: Int = 4

    // endregion

    // region Back handling

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // On a tab's root screen, back returns to the first tab rather than leaving the
            // activity; deeper screens pop one level.
            val isRootFragment = navigator.isRootFragment
            if (isRootFragment) {
                binding.tabbar.selectedItemPosition = 0
                selectTab(0)
            } else {
                navigator.popFragment()
            }
        }
    }

    // endregion

    // region Auth flow

    private val authLauncher = registerForActivityResult(AuthenticationContract()) { isAuthenticated ->
        onAuthResult(isAuthenticated)
    }

    /**
     * Gates the create-review flow behind auth.
     *
     * @return `true` if the user is logged in and the create-review screen was
     *         opened right away; `false` if auth was required and the flow is
     *         deferred until login.
     */
    fun ensureLoggedIn(): Boolean {
        // When already logged in the review screen opens immediately and no action is stored.
        if (viewModel.isLoggedIn()) {
            openCreateReview()
            return true
        }

        // pendingAction is set only when the user accepts the dialog, so dismissing it leaves any
        // earlier value in place.
        showSignInDialog(onSignIn = {
            pendingAction = Action.Back
            authLauncher.launch(
                AuthenticationConfig(
                    activityConfig = AuthConfig(
                        backButtonLogin = true
                    )
                )
            )
        })
        return false
    }

    /**
     * Saves a place to one of the user's bucket lists. Auth-gates the action
     * and replays it via [onAuthResult] when needed.
     */
    fun savePlaceToBucketListPublic(place: Place) {
        if (viewModel.isLoggedIn()) {
            showSavePlaceDialog(place)
        } else {
            showSignInDialog(onSignIn = {
                pendingAction = Action.AddPlaceToBucketList(place)
                authLauncher.launch(
                    AuthenticationConfig(
                        activityConfig = AuthConfig(
                            backButtonLogin = true
                        )
                    )
                )
            })
        }
    }

    /**
     * Replays [pendingAction] if auth has succeeded, then clears it.
     */
    private fun onAuthResult(isAuthenticated: Boolean) {
        if (isAuthenticated) {
            // Action.Back replays the create-review flow started by ensureLoggedIn, and Retry
            // switches to the fourth tab.
            when (val action = pendingAction) {
                Action.Back -> openCreateReview()
                Action.Retry -> selectTabThree()
                is Action.AddPlaceToBucketList -> showSavePlaceDialog(action.place)
                is Action.SyvaTra -> showBucketListSharedDialog(action.id)
                else -> { /* no-op */ }
            }
        }
        // Cleared on success and failure alike, so a later auth result never replays a stale
        // action.
        pendingAction = Action.None
    }

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing edge to edge; the insetter below pads the root for system bars and so keeps
        // content clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.apply {
            applyInsetter {
                type(true, true) {
                    padding()
                }
            }
        }

        TabFactory.setUpTabbar(binding.tabbar)

        binding.tabbar.itemClickListener = { tabIndex ->
            val selectedIndex = binding.tabbar.selectedItemPosition
            // Tapping the already selected tab resets its stack to the root instead of switching.
            if (tabIndex == selectedIndex) {
                navigator.clearStack(selectedIndex)
                true
            } else {
                selectTab(tabIndex)
            }
        }

        navigator.rootFragmentListener = this
        navigator.transactionListener = object : FragNavController.TransactionListener {
            override fun onFragmentTransaction(
                fragment: Fragment?,
                transactionType: FragNavController.TransactionType
            ) {
                // On NearbyFragment the callback is disabled so back falls through to the default
                // handling, which finishes the activity.
                backPressedCallback.isEnabled = fragment !is NearbyFragment
            }

            override fun onTabTransaction(fragment: Fragment?, index: Int) {
                backPressedCallback.isEnabled = fragment !is NearbyFragment
            }
        }

        // Registered with this activity as lifecycle owner, so it is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Must follow setting the root listener, because initialisation builds the first tab
        // through getRootFragment; a saved state restores the previous stacks.
        navigator.initialize(0, savedInstanceState)

        observeViewModel()
        // Also runs on recreation, so deep-link handling depends on the view model not replaying
        // one already consumed.
        viewModel.handleIntent(intent)
    }

    private fun observeViewModel() {
        viewModel.deepLinks.observeEvent(this) { deepLink ->
            when (deepLink) {
                // Idle opens the profile screen on the followers sub-tab.
                UserIntent.Idle -> showProfileTab(FriendsTab.FOLLOWERS)

                is UserIntent.ReviewIntent -> showReviewDetail(deepLink.review)

                is UserIntent.BucketListIntent -> {
                    if (deepLink.isLoggedIn) {
                        showBucketListSharedDialog(deepLink.bucketListId)
                    } else {
                        // When logged out, the list id is kept and the shared dialog is shown from
                        // onAuthResult after login.
                        pendingAction = Action.SyvaTra(deepLink.bucketListId)
                        authLauncher.launch(
                            AuthenticationConfig(
                                activityConfig = AuthConfig(
                                    backButtonLogin = true
                                ),
                                target = AuthenticationTarget.SHARED_BUCKET_LIST
                            )
                        )
                    }
                }
            }
        }

        viewModel.messages.observeEvent(this, this::showToast)
    }

    override fun getRootFragment(position: Int): Fragment = TabFactory.createFragmentAt(position)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.handleIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Called after super so the navigator's tab stacks are saved into the same bundle that
        // initialize reads back.
        navigator.onSaveInstanceState(outState)
    }

    // endregion

    // region Public navigation API (called from child tab fragments)

    /**
     * Resets every tab's back stack to its root screen.
     */
    fun refreshAllTabs() {
        // Indices come out as 0, 1, 2 and 3 because numberOfRootFragments is 4.
        navigator.clearStack(this.numberOfRootFragments - 4)
        navigator.clearStack(this.numberOfRootFragments - 3)
        navigator.clearStack(this.numberOfRootFragments - 2)
        navigator.clearStack(this.numberOfRootFragments - 1)
    }

    private fun showBucketListSharedDialog(bucketListId: String) {
        // The shared dialog is always shown over the third tab.
        selectTab(2)
        SyvaTraDialog.newInstance(bucketListId)
            .show(this.supportFragmentManager, "BucketListSharedDialogFragment")
    }

    /**
     * Shows the bucket-list create screen.
     */
    fun showCreateBucketList() {
        navigator.pushFragment(CreateBucketListFragment())
    }

    /**
     * Opens the Bucket List detail screen for [bucketListId].
     */
    fun showBucketList(bucketListId: String) {
        navigator.pushFragment(BucketListDetailFragment.newInstance(bucketListId))
    }

    /** Programmatically switch to the second tab. */
    fun selectTabOne() {
        selectTab(1)
    }

    /** Opens the About page (credits, terms of use, privacy policy) in the current tab. */
    fun showAbout() {
        navigator.pushFragment(AboutFragment())
    }

    /** Opens the FAQ screen in the current tab. */
    fun showSecondaryTab() {
        navigator.pushFragment(FaqFragment())
    }

    /** Opens the profile screen on the requested friends sub-tab. */
    fun showProfileTab(tab: FriendsTab) {
        navigator.pushFragment(FriendsFragment.create(openTab = tab))
    }

    /** Navigate to another user's profile. */
    /** Opens the friend search, which the "more friends" tab of the own friends lists holds. */
    fun openFriendSearch() {
        navigator.pushFragment(FriendsFragment.create(ProfileMode.Own, FriendsTab.MORE_FRIENDS))
    }

    fun showUserProfile(otherUserId: String) {
        navigator.pushFragment(FriendsProfileFragment.newInstance(otherUserId))
    }

    /** Programmatically switch to the fourth tab. */
    fun selectTabThree() {
        selectTab(3)
    }

    /** Open the Place detail screen for [place]. */
    fun showPlaceDetail(place: Place) {
        navigator.pushFragment(
            PlaceDetailsFragment().apply {
                arguments = PlaceDetailsFragment.placeArgs(place)
            }
        )
    }

    /** Opens the Place detail screen for [review]. */
    fun showReviewDetail(review: Review) {
        navigator.pushFragment(
            PlaceDetailsFragment().apply {
                arguments = PlaceDetailsFragment.reviewArgs(review)
            }
        )
    }

    /**
     * Opens the current user's profile screen.
     */
    fun showMyProfile() {
        navigator.pushFragment(FriendsFragment.create(ProfileMode.Own))
    }

    /**
     * Opens the friends lists of the given (another user's) profile on a specific tab (followers, ...).
     */
    fun showOwnProfile(ownProfile: OwnProfile, openTab: FriendsTab) {
        navigator.pushFragment(FriendsFragment.create(ProfileMode.Other(ownProfile.id, ownProfile), openTab))
    }

    /**
     * Returns the number of fragments on the current tab's stack, or 0 if
     * there is none.
     */
    fun getBackStackSize(): Int {
        // Returns 0 when the navigator has no current stack.
        return navigator.currentStack?.size ?: 0
    }

    override fun onItemAction(writeReview: WriteReview) {
        startActivity(
            Intent(this, CreateReviewActivity::class.java)
                .putExtras(CreateReviewActivity.createArguments(writeReview))
        )
    }

    private fun openCreateReview() {
        startActivity(Intent(this, CreateReviewActivity::class.java))
    }

    private fun showSavePlaceDialog(place: Place) {
        SaveToBucketListDialog.newInstance(place.toSearchRequest())
            .show(this.supportFragmentManager, "SavePlaceToBucketListDialogFragment")
    }

    /**
     * Selects [tabIndex] in the tab bar and switches the navigator to that tab.
     */
    private fun selectTab(tabIndex: Int): Boolean {
        // The tab bar position is updated as well, so programmatic switches keep the bar and the
        // shown tab in step; always returns true to accept the tap.
        binding.tabbar.selectedItemPosition = tabIndex
        navigator.switchTab(tabIndex)
        return true
    }

    companion object {
        /**
         * Builds an intent that opens [HomeActivity], optionally carrying a
         * [Bundle] of extras.
         */
        fun createIntent(context: Context, arguments: Bundle?): Intent =
            Intent(context, HomeActivity::class.java).also { intent ->
                arguments?.let { intent.putExtras(it) }
            }

        /**
         * Launches [HomeActivity] from [activity] in a new, cleared task,
         * optionally carrying a [Bundle] of extras.
         */
        fun start(activity: Activity, arguments: Bundle? = null) {
            activity.startActivity(
                createIntent(activity, arguments)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }

        /** Launches HomeActivity in a new, cleared task with a bucket list id as extra. */
        fun startWithBucketList(activity: Activity, bucketListId: String) {
            activity.startActivity(
                createIntent(activity, bundleOf("bundle_key_bucket_list_id" to bucketListId))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }

        /** Launches HomeActivity in a new, cleared task with a review as extra. */
        fun startWithReview(activity: Activity, review: Review) {
            activity.startActivity(
                createIntent(activity, bundleOf("bundle_key_clear_tab" to review))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }
}
