/*
 * Tests of the own-profile edit form reached from Home. One test checks that the name and hometown
 * fields save to the matching user fields. Another checks that the server's taken-email error
 * appears under the email field, and a third that back prompts only while the form differs from
 * the stored profile. openEditForm signs in as "Ann", taps the own profile's edit button, and
 * waits until the form holds the stored data, so every test starts from a loaded form. Saving is
 * checked by fetching the user from UserRepository after the form has finished.
 */
package nl.selsaren.gohere.ui.profile.own.edit

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.widget.EditText
import androidx.core.view.isVisible
import app.gohere.kilivilla.R
import com.google.android.material.textfield.TextInputLayout
import data.api.UserRepository
import nl.selsaren.gohere.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import ownprofile.ProfileScreenTest

/** The edit form opened from the own profile's edit button. */
class EditOwnProfileTest : ProfileScreenTest() {

    /**
     * Three different values catch a field saved into another field's slot.
     */
    @Test
    fun namesAndHometownAreSavedToTheirOwnFields() {
        val edit = openEditForm()

        edit.field(R.id.first_name).setText("Bea")
        edit.field(R.id.last_name).setText("Smith")
        edit.field(R.id.hometown).setText("Utrecht")
        edit.findViewById<View>(R.id.save).performClick()

        // Fetching only after the form finishes keeps the read after the save.
        waitFor { edit.takeIf { it.isFinishing } }
        val saved = get<UserRepository>().fetchUser().blockingGet()
        assertEquals(listOf("Bea", "Smith", "Utrecht"), listOf(saved.firstName, saved.lastName, saved.hometown))
    }

    @Test
    fun aTakenEmailShowsTheServersFieldError() {
        // newUser gives back the email of a registered user, which this edit then tries to take.
        val taken = newUser()
        val edit = openEditForm()

        edit.field(R.id.email).setText(taken)
        edit.findViewById<View>(R.id.save).performClick()

        val layout = edit.findViewById<TextInputLayout>(R.id.email_layout)
        // The error stays null until the server has answered.
        waitFor { layout.error }
        // The exact text is the server's message, shown as a field error rather than a general
        // failure.
        assertEquals("A user with this email address already exists.", layout.error.toString())
        assertFalse(edit.isFinishing)
    }

    /** Back asks "your changes will be lost" only while the form differs from the stored profile. */
    @Test
    fun backAsksBeforeDroppingChangesOnly() {
        val edit = openEditForm()

        // The stored bio is expected to be empty, so any bio text makes the form differ.
        edit.field(R.id.bio).setText("Coffee lover")
        edit.onBackPressedDispatcher.onBackPressed()
        // getLatestDialog gives the most recently created dialog; isShowing excludes one already
        // dismissed.
        val prompt = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals(edit.getString(R.string.changes_will_be_lost), prompt.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The negative button keeps editing, so the form must stay open.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertFalse(edit.isFinishing)

        edit.field(R.id.bio).setText("")
        // With the bio back to its stored value, back closes the form without a prompt.
        edit.onBackPressedDispatcher.onBackPressed()
        waitFor { edit.takeIf { it.isFinishing } }
    }

    /** Home → More tab → own profile → edit: the form, once it shows the stored profile. */
    private fun openEditForm(): EditOwnProfileActivity {
        val home = launchAppSignedIn<HomeActivity>("Ann")
        // openOwnProfile from ProfileScreenTest taps the More tab and waits for the profile
        // content.
        home.openOwnProfile().requireView().findViewById<View>(R.id.edit_profile).performClick()
        val edit = launch<EditOwnProfileActivity>(nextStartedActivity())
        // A visible main_container and a non-empty first name mean the stored profile has been
        // loaded into the form.
        waitFor { edit.takeIf { it.findViewById<View>(R.id.main_container).isVisible && it.field(R.id.first_name).text.isNotEmpty() } }
        return edit
    }

    private fun EditOwnProfileActivity.field(id: Int): EditText = findViewById(id)
}
