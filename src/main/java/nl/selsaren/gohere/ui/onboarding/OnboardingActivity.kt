/*
 * Shows the onboarding flow by hosting the accommodation intro fragment in the layout's fragment
 * container. Other screens open it through the companion start helper.
 */
package nl.selsaren.gohere.ui.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.accommodation.AccommodationIntroFragment
import app.gohere.kilivilla.R
import app.ui.binding.OnboardingBinding

class OnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = OnboardingBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container_view, AccommodationIntroFragment::class.java, null)
                .commit()
        }
    }

    companion object {
        fun start(starter: Activity) {
            val intent = Intent(starter, OnboardingActivity::class.java)
            starter.startActivity(intent)
        }
    }
}
