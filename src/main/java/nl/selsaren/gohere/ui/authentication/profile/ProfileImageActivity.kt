/*
 * Shows the profile photo screen by inflating its bound layout as content; callers open it through
 * the companion start helper.
 */
package nl.selsaren.gohere.ui.authentication.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.ProfileImageBinding as ActivityProfileImageBinding

class ProfileImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityProfileImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Because super is never called, a system back press leaves this activity open.
     */
    override fun onBackPressed() {
        // you shall not pass
    }

    companion object {

        /**
         * The forward-result flag hands the starter's pending result target on to this activity.
         */
        fun start(starter: Activity) {
            val intent = Intent(starter, ProfileImageActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            starter.startActivity(intent)
        }
    }
}
