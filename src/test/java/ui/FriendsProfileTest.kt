package ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.reviews.ReviewsFragment
import data.api.ReviewApi2
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import ownprofile.ProfileScreenTest

/**
 * Another user's profile, as HomeActivity.showUserProfile opens it from the friends lists and search. On a phone-sized
 * screen: on Robolectric's default 470dp the profile header leaves the reviews list no height.
 */
@Config(qualifiers = "w360dp-h800dp")
class FriendsProfileTest : ProfileScreenTest() {

    @Test
    fun anotherUsersProfileShowsTheirReviews() {
        val bobName = uniqueName("Bob")
        val bobEmail = newUser(bobName)
        signIn(bobEmail)
        val place = get<ReviewApi2>().addReview("p-02", null, 4, "Good coffee").blockingGet().place.name
        val home = launchAppSignedIn<HomeActivity>()

        home.showUserProfile(backend.userIdByEmail(bobEmail))

        val profile = waitFor { home.shown<FriendsProfileFragment>()?.view?.takeIf { it.findViewById<TextView>(R.id.name).text.isNotEmpty() } }
        assertEquals("$bobName Lee", profile.findViewById<TextView>(R.id.name).text.toString())
        val reviews = waitFor { home.shown<ReviewsFragment>()?.view?.findViewById<RecyclerView>(R.id.reviews_recyclerview) }
        waitFor {
            (0 until reviews.childCount).map { reviews.getChildAt(it).findViewById<TextView>(R.id.place_name)?.text?.toString() }
                .firstOrNull { it == place }
        }
    }
}
