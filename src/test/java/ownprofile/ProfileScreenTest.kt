/*
 * Base class for the profile and friends tests. It adds helpers to DataLayerTest that open the own
 * profile through the More tab, read its counts, and find list rows by name. The count and row
 * helpers read only what is on screen at the moment of the call, so callers wrap them in waitFor.
 */
package ownprofile

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import apptest.DataLayerTest
import nl.selsaren.gohere.ui.home.HomeActivity
import java.util.UUID

/** Steps the profile and friends tests share: the More tab's own profile and list rows by name. */
abstract class ProfileScreenTest : DataLayerTest() {

    /** A unique first name, so the name search and the lists find exactly one user. */
    protected fun uniqueName(prefix: String = "Zed") = prefix + UUID.randomUUID().toString().take(8)

    /** Taps the More tab and waits for the own profile to show its content. */
    protected fun HomeActivity.openOwnProfile(): OwnProfileFragment {
        findViewById<View>(R.id.fourthItem).performClick()
        // A visible content view means the profile has loaded, not only that the fragment is
        // shown.
        return waitFor { shown<OwnProfileFragment>()?.takeIf { it.requireView().findViewById<View>(R.id.content).isVisible } }
    }

    /** The own profile's Following / Followers count as shown ("1\nFollowing" → 1). */
    protected fun OwnProfileFragment.count(id: Int): Int =
        requireView().findViewById<TextView>(id).text.toString().substringBefore('\n').toInt()

    /** The shown row whose name is [fullName], if it is on screen. */
    protected fun RecyclerView.rowNamed(fullName: String): View? =
        (0 until childCount).map { getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.name)?.text?.toString() == fullName }
}
