/*
 * Checks, under Robolectric, the friend-suggestion and name-search screen opened from the own
 * profile. One test registers a backend user under PHONE, serves a one-contact address book with
 * that same number through AddressBook, grants the contacts permission and waits for that user's
 * row among the suggestions. The other creates a user and types its name into the search field.
 * Both reach the screen through openMoreFriends, and the provider and permission are set up before
 * it opens.
 */
package app.contacts

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ownprofile.ProfileScreenTest

/** More friends: address-book suggestions and the name search, opened with the own profile's friend-search button. */
class FriendSuggestionsTest : ProfileScreenTest() {

    @Test
    fun aContactWithARegisteredPhoneIsSuggested() {
        val name = uniqueName("Cleo")
        // The suggestion can only appear because this user's phone equals the number AddressBook
        // serves.
        backend.seedPhoneUser(PHONE, name, "Lee")
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)

        val suggestions = openMoreFriends()

        // The row looked for carries the registered user's name with "Lee", not the contact's
        // display name "Cleo".
        waitFor { suggestions.view?.findViewById<RecyclerView>(R.id.suggestion_recycler)?.takeIf { it.isVisible }?.rowNamed("$name Lee") }
    }

    @Test
    fun searchingByNameFindsAUser() {
        val name = uniqueName()
        newUser(name)
        val suggestions = openMoreFriends()

        suggestions.requireView().findViewById<EditText>(R.id.search_friend_edit_text).setText(name)

        waitFor { suggestions.view?.findViewById<RecyclerView>(R.id.search_result_recycler)?.takeIf { it.isVisible }?.rowNamed("$name Lee") }
    }

    /** Home → More tab → own profile → friend search: the More friends tab. */
    private fun openMoreFriends(): FriendSuggestionsFragment {
        val home = launchAppSignedIn<HomeActivity>()
        home.openOwnProfile().requireView().findViewById<android.view.View>(R.id.search_friends).performClick()
        // Waits until the fragment is resumed, so its views exist before a test reads them.
        return waitFor { home.shown<FriendSuggestionsFragment>()?.takeIf { it.isResumed } }
    }

    /** One address-book contact with the phone number [PHONE], as the contacts provider serves it. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true

        /**
         * Answers by URI alone and ignores selection and arguments. The contacts list gives
         * contact 1. The phone and data tables link contact 1 to PHONE as both raw and normalized
         * number. Any other URI gets an empty cursor with the asked columns.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            when (uri) {
                ContactsContract.Contacts.CONTENT_URI -> MatrixCursor(
                    arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER)
                ).apply { addRow(arrayOf<Any>(1L, "Cleo", 1)) }
                Phone.CONTENT_URI, ContactsContract.Data.CONTENT_URI -> MatrixCursor(arrayOf(Phone.CONTACT_ID, Phone.NUMBER, Phone.NORMALIZED_NUMBER))
                    .apply { addRow(arrayOf<Any>(1L, PHONE, PHONE)) }
                else -> MatrixCursor(projection ?: arrayOf(ContactsContract.Data.DATA1))
            }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private companion object {
        /** A Dutch mobile number of its own, so no other test's user shares it. */
        val PHONE = "+3161" + (1_000_000 + java.util.Random().nextInt(9_000_000))
    }
}
