/*
 * Supplies the pages of a ViewPager2 for a profile's follow lists, with the set of pages chosen
 * once from the profile mode. The tabs list fixes both the page count and the page order, and
 * createFragment, indexOfTab and getTabTitleRes all index into that same list, so positions,
 * lookups and titles stay aligned.
 */
package app.profile.tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.connections.OwnFriendsFragment
import app.contacts.FriendSuggestionsFragment
import app.friends.OtherUserFriendsFragment
import app.invite.FollowList
import app.invite.FriendsTab
import app.model2.ProfileMode

class ProfileTabsAdapter(
    private val scopeId: String,
    private val profileMode: ProfileMode,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    /**
     * Computed once at construction, so a different profileMode needs a new adapter.
     */
    private val tabs: List<FriendsTab> = FriendsTab.tabsForProfileMode(profileMode)

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment {
        val tab = tabs[position]
        // Own mode needs no else branch because its inner when covers every FriendsTab constant;
        // Other mode supports only the two follow lists and throws IllegalStateException for any
        // other tab; Guest mode returns the suggestions page for every position, whatever the tab.
        return when (profileMode) {
            ProfileMode.Own -> when (tab) {
                FriendsTab.FOLLOWERS -> OwnFriendsFragment.newInstance(FollowList.FOLLOWERS, scopeId)
                FriendsTab.FOLLOWING -> OwnFriendsFragment.newInstance(FollowList.FOLLOWING, scopeId)
                FriendsTab.MORE_FRIENDS -> FriendSuggestionsFragment.newInstance(scopeId)
            }
            is ProfileMode.Other -> when (tab) {
                FriendsTab.FOLLOWERS -> OtherUserFriendsFragment.create(profileMode.userId, FollowList.FOLLOWERS)
                FriendsTab.FOLLOWING -> OtherUserFriendsFragment.create(profileMode.userId, FollowList.FOLLOWING)
                else -> error("This tab (${tab.name}) doesn't exist for this type of profile: ${profileMode::class.java.simpleName}")
            }
            ProfileMode.Guest -> FriendSuggestionsFragment.newInstance(scopeId)
        }
    }

    /**
     * Returns -1 when the tab is not in this mode's list.
     */
    fun indexOfTab(friendTab: FriendsTab): Int {
        return tabs.indexOf(friendTab)
    }

    /**
     * Position must lie in 0 until getItemCount(), otherwise the list lookup throws.
     */
    fun getTabTitleRes(position: Int): Int {
        return tabs[position].labelRes
    }

}
