/*
 * Shows a profile's friend lists as swipeable tabs under a toolbar. The arguments from create give
 * the profile mode and an optional tab to start on. onCreate opens a Koin scope, and its id is
 * passed to ProfileTabsAdapter so the pages can use that scope. onViewCreated then builds the
 * toolbar, the pager and the observers, in that order. Counts from FriendsViewModel are appended
 * to the following and followers tab titles. Its suggestions-only flag hides the tab strip, locks
 * swiping and jumps to MORE_FRIENDS. selectTab reads the adapter, so it only works once
 * setupViewPager has run.
 */
package app.profile.tabs

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import app.gohere.kilivilla.R
import app.invite.FriendsTab
import app.model2.OwnProfile
import app.model2.ProfileMode
import util.viewBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dev.chrisbanes.insetter.applyInsetter
import app.ui.binding.TabbedPagerBinding as FragmentFriendsBinding
import nl.selsaren.gohere.ui.home.HomeActivity
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class FriendsFragment : Fragment(R.layout.fragment_friends) {

    /**
     * Built from requireView, so it can only be read while the fragment's view exists.
     */
    private val binding by viewBinding { FragmentFriendsBinding.bind(requireView()) }

    /**
     * The non-null assertion means the fragment must be built with a profile mode in its
     * arguments, as create does; without one, the first read throws.
     */
    private val profileMode: ProfileMode by lazy { requireArguments().getParcelable<ProfileMode>(KEY_PROFILE_MODE)!! }
    /**
     * Null when create was called without a starting tab, and then the pager stays on its first
     * page.
     */
    private val openTab: FriendsTab? by lazy { requireArguments().getParcelable<FriendsTab?>(KEY_OPEN_TAB) }

    /**
     * The profile mode is passed to the view model's constructor, so the arguments are read at the
     * first access to viewModel.
     */
    private val viewModel: FriendsViewModel by viewModel { parametersOf(profileMode) }

    /**
     * On first creation this is the fragment's hashCode as a string (for example 12345 becomes
     * "12345"). It is saved and restored so that later instances reuse the same scope.
     */
    private lateinit var scopeId: String
    private lateinit var scope: Scope
    private lateinit var followingFollowersAdapter: ProfileTabsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scopeId = savedInstanceState?.getString(KEY_SCOPE_ID) ?: hashCode().toString()
        // A recreated fragment gets the scope it saved back, so it is not created twice.
        scope = getKoin().getOrCreateScope(scopeId, named(SCOPE_OWN_FRIENDS))
        // Only the own profile takes tab requests; Other and Guest modes register no listener.
        if (profileMode == ProfileMode.Own) {
            // Other screens can ask this one to switch to a given tab.
            setFragmentResultListener(REQUEST_KEY_OPEN_TAB) { _, bundle ->
                selectTab(bundle.getParcelable<FriendsTab>(KEY_OPEN_TAB)!!)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Kept over a configuration change (the recreated fragment takes it back by id), closed
        // otherwise.
        if (activity?.isChangingConfigurations != true) {
            scope.close()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the id before super so it goes into the same saved state that onCreate reads
        // back.
        outState.putString(KEY_SCOPE_ID, scopeId)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the whole screen above the navigation bar; the status bar inset goes on the app bar
        // in setupToolbar.
        binding.root.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }

        setupToolbar()
        // The pager must be set up before the observers, because their callbacks use the lateinit
        // adapter.
        setupViewPager()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.profileCounts.observe(viewLifecycleOwner) { profile ->
            updateTabTitles(profile)
        }

        viewModel.suggestionsOnly.observe(viewLifecycleOwner) { suggestionsOnly ->
            updateSuggestionsMode(suggestionsOnly)
        }
    }

    /**
     * Positions are looked up by tab rather than fixed, so the adapter's order can change. With
     * followingCount 12, the following tab reads as its plain title followed by " (12)". If a
     * position has no tab, getTabAt gives null and the ?. skips it.
     */
    private fun updateTabTitles(profile: OwnProfile) {
        val followersTab = followingFollowersAdapter.indexOfTab(FriendsTab.FOLLOWERS)
        val followingTab = followingFollowersAdapter.indexOfTab(FriendsTab.FOLLOWING)
        val followersTitle = requireContext().getString(followingFollowersAdapter.getTabTitleRes(followersTab))
        val followingTitle = requireContext().getString(followingFollowersAdapter.getTabTitleRes(followingTab))
        binding.tabs.getTabAt(followingTab)?.setText(followingTitle + " (${profile.followingCount})")
        binding.tabs.getTabAt(followersTab)?.setText(followersTitle + " (${profile.followersCount})")
    }

    private fun updateSuggestionsMode(suggestionsOnly: Boolean) {
        binding.tabs.visibility = if (suggestionsOnly) View.GONE else View.VISIBLE
        // In suggestions-only mode swiping is also turned off, so the user stays on MORE_FRIENDS.
        binding.pager.isUserInputEnabled = !suggestionsOnly
        if (suggestionsOnly) selectTab(FriendsTab.MORE_FRIENDS)
    }

    private fun setupViewPager() {
        followingFollowersAdapter = ProfileTabsAdapter(scopeId, profileMode, this)
        binding.pager.adapter = followingFollowersAdapter
        // Keeps one page on each side of the current one alive.
        binding.pager.offscreenPageLimit = 1

        // The mediator calls configureTab for each position and sets plain titles; the counts are
        // added later by updateTabTitles.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // Jumps straight to the requested tab, with no scroll animation.
        openTab?.let { selectTab(it) }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(requireContext().getString(followingFollowersAdapter.getTabTitleRes(position)))
    }

    private fun setupToolbar() {
        binding.appBar.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        // The up arrow appears only when HomeActivity reports more than one back stack entry. Any
        // other activity falls back to 1 and gets no icon.
        val showUp = ((requireActivity() as? HomeActivity)?.getBackStackSize() ?: 1) > 1
        binding.toolbar.navigationIcon =
            if (showUp) AppCompatResources.getDrawable(requireContext(), R.drawable.ic_arrow_back_white_24dp)
            else null
    }

    private fun onNavigationClick(view: View) {
        // Goes through the back dispatcher so that any registered back callbacks still run.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun selectTab(tab: FriendsTab) {
        val index = followingFollowersAdapter.indexOfTab(tab)
        binding.pager.setCurrentItem(index, false)
    }

    companion object {
        private const val KEY_PROFILE_MODE = "key_profile_mode"
        private const val KEY_OPEN_TAB = "key_open_tab"
        private const val KEY_SCOPE_ID = "scope_id"
        private const val REQUEST_KEY_OPEN_TAB = "request_key_open_tab"
        private const val SCOPE_OWN_FRIENDS = "scope_own_friends"

        /**
         * With no arguments, create shows the user's own friends on the adapter's first tab.
         */
        fun create(
            profileMode: ProfileMode = ProfileMode.Own,
            openTab: FriendsTab? = null,
        ): FriendsFragment {
            return FriendsFragment().apply {
                arguments = bundleOf(
                    KEY_PROFILE_MODE to profileMode,
                    KEY_OPEN_TAB to openTab,
                )
            }
        }
    }
}
