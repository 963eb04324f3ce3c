/*
 * Maps tab-bar positions to their icons and to newly created root fragments. Positions run from 0
 * to TAB_COUNT - 1, in the same order as the icons passed to setup.
 */
package tabs

import androidx.fragment.app.Fragment
import app.bucketlist2.BucketListContainerFragment
import app.gohere.kilivilla.R
import app.gohere.more.MoreFragment
import feed.FeedFragment
import nearby.NearbyFragment
import nl.selsaren.gohere.ui.common.widgets.GHTabbar

/**
 * The four tabs of the home screen, in tab-bar order: feed, nearby (map and list), bucket lists, and
 * the own profile with the More menu. HomeActivity shows the shared-list dialog over tab 2 and opens
 * the own profile with tab 3.
 */
object TabFactory {

    const val TAB_COUNT = 4

    /** Labels and icons of the four tab-bar items. */
    fun setUpTabbar(tabbar: GHTabbar) {
        tabbar.setup(
            R.array.home_tabs,
            R.drawable.ic_tabbar_icon_activity,
            R.drawable.ic_compass,
            R.drawable.ic_heart,
            R.drawable.ic_profile
        )
    }

    /** A new root fragment for tab [position]. */
    fun createFragmentAt(position: Int): Fragment = when (position) {
        // Every call builds a new fragment and caches none; a position outside 0 to 3, for example
        // 4, throws IllegalArgumentException.
        0 -> FeedFragment()
        1 -> NearbyFragment()
        2 -> BucketListContainerFragment()
        3 -> MoreFragment()
        else -> throw IllegalArgumentException("No tab at position $position; there are $TAB_COUNT")
    }
}
