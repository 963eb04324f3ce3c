/*
 * Shows the about screen. When the view is created, it pads the root for the navigation bar and
 * the app bar for the status bar, and wires the toolbar's navigation button to a back press. It
 * then underlines the link texts and makes the credits, terms and privacy views open their URLs.
 * All view access goes through a binding built from requireView(), so the setup methods work only
 * while the fragment has a view.
 */
package about.ui

import android.os.Bundle
import android.view.View
import androidx.core.text.buildSpannedString
import androidx.core.text.underline
import androidx.fragment.app.Fragment
import app.gohere.kilivilla.R
import app.ui.dpToPx
import app.ui.enlargeTouchAreaBy
import app.ui.openUrl
import dev.chrisbanes.insetter.applyInsetter
import app.ui.binding.AboutBinding as FragmentAboutBinding
import util.viewBinding

class AboutFragment : Fragment(R.layout.fragment_about) {

    /**
     * The lambda calls requireView(), so the binding can only be produced while a view exists;
     * reaching it earlier throws.
     */
    private val bindingDelegate = viewBinding {
        FragmentAboutBinding.bind(requireView())
    }
    
    private val binding by bindingDelegate

    private fun setupLinks() = binding.run {
        // About page
        credits.setOnClickListener(::openAboutPage)
        
        // Website link
        creditsWebsite.text = buildSpannedString {
            val target = "vendor.example"
            underline {
                append(target)
            }
        }
        
        // Terms of Use
        tos.run {
            text = buildSpannedString {
                underline {
                    append(getString(R.string.terms_of_use))
                }
            }
            setOnClickListener(this@AboutFragment::openTermsOfUse)
            // Grows the tap target by 10 dp, converted to pixels for the display density, beyond
            // the text's own bounds.
            enlargeTouchAreaBy(dpToPx(10))
        }
        
        // Privacy Policy
        privacyPolicy.run {
            text = buildSpannedString {
                underline {
                    append(getString(R.string.privacy_policy))
                }
            }
            setOnClickListener(this@AboutFragment::openPrivacyPolicy)
            enlargeTouchAreaBy(dpToPx(10))
        }
        
    }

    private fun openAboutPage(v: View) {
        openUrl(requireActivity(), getString(R.string.about_credits_url))
    }

    private fun openPrivacyPolicy(v: View) {
        openUrl(requireActivity(), getString(R.string.about_privacy_policy_url))
    }

    private fun openTermsOfUse(v: View) {
        openUrl(requireActivity(), getString(R.string.about_terms_of_use_url))
    }

    private fun setupToolbar() = binding.run {
        appBar.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }
        toolbar.setNavigationOnClickListener(::navigateBack)
    }

    private fun navigateBack(v: View) {
        // Goes through the dispatcher so that registered back callbacks get the press before the
        // activity's default handling.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        binding.root.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }
        
        // Runs only after the view exists, which the binding's requireView() call needs.
        setupToolbar()
        setupLinks()
    }
}
