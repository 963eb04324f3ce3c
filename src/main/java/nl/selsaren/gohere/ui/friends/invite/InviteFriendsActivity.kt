/*
 * Shows the invite-friends fragment full screen and closes with a result. The fragment gets a
 * "done" button when opened through start and a "back" button otherwise. finishWithResult either
 * opens home or hands a user id back to the caller.
 */
package nl.selsaren.gohere.ui.friends.invite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import invite.InviteFriendsFragment
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.home.HomeActivity

class InviteFriendsActivity : AppCompatActivity() {

    /**
     * Built on first use; a missing extra reads as false, so any other launch gets the back
     * variant.
     */
    private val config by lazy {
        if (intent?.extras?.getBoolean(BUNDLE_KEY_IN_APP, false) == true) {
            InviteFriendsFragment.Config(withDone = true)
        } else {
            InviteFriendsFragment.Config(withBack = true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(
                    android.R.id.content,
                    InviteFriendsFragment::class.java,
                    config.toBundle(),
                    "InviteFriendsFragment"
                )
            }
        }
    }

    /**
     * Not calling super makes the system back press do nothing here.
     */
    override fun onBackPressed() {
        // block back
    }

    fun finishWithResult(data: String?) {
        // As task root, finishing would leave nothing behind, so home opens first; otherwise a
        // null data keeps the default canceled result.
        if (isTaskRoot) {
            HomeActivity.start(this)
        } else {
            if (data != null) {
                setResult(RESULT_OK, AuthenticationActivity.createUserIdResult(data))
            }
        }
        supportFinishAfterTransition()
    }

    companion object {

        private const val BUNDLE_KEY_IN_APP = "BUNDLE_KEY_IN_APP_INVITE"

        fun start(startingActivity: Activity) {
            startingActivity.startActivity(
                Intent(
                    startingActivity,
                    InviteFriendsActivity::class.java
                )
                    .setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT).putExtra(BUNDLE_KEY_IN_APP, true)
            )
        }
    }
}
