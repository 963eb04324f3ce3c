/*
 * Hosts the own-profile edit form and a phone verification step in the activity's content view.
 * The form is added once under a fixed tag. showPhoneVerification swaps in the verification
 * fragment on the back stack. forwardToken pops it and hands the resulting token back to the form,
 * which it finds by that tag.
 */
package nl.selsaren.gohere.ui.profile.own.edit

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import editprofile.EditOwnProfileFragment
import app.model2.PhoneFlowType
import app.otp.PhoneVerificationFragment

class EditOwnProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(
                    android.R.id.content,
                    EditOwnProfileFragment::class.java, null, "EditOwnProfileFragment"
                )
                .commit()
        }
    }

    fun showPhoneVerification(phoneNumber: String) {
        val args = PhoneVerificationFragment.newArguments(phoneNumber, PhoneFlowType.PHONE_CHANGE)
        // Replace rather than add, together with addToBackStack, so that popping brings back the
        // edit form that was replaced.
        supportFragmentManager.beginTransaction()
            .replace(
                android.R.id.content,
                PhoneVerificationFragment::class.java, args, null
            )
            .setReorderingAllowed(true)
            .addToBackStack("PhoneVerificationFragment")
            .commit()
    }

    fun forwardToken(tvpToken: String) {
        // leave the verification screen and hand the token to the profile form
        supportFragmentManager.popBackStack()
        // The cast is non-null, so this throws if no fragment carries the tag set in onCreate.
        val fragment = supportFragmentManager
            .findFragmentByTag("EditOwnProfileFragment") as EditOwnProfileFragment
        fragment.onTvpTokenReceived(tvpToken)
    }
}
