/*
 * Shows a web page in a WebView under a toolbar whose navigation button goes to the activity's
 * back dispatcher. onViewCreated first pads the app bar by the status bar inset, then wires the
 * toolbar, then sets up the WebView. The WebView setup turns on JavaScript and DOM storage, sends
 * mailto links to an email composer, applies force dark from the current theme and finally loads
 * the page URL from resources.
 */
package app.faq

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.gohere.kilivilla.R
import app.ui.binding.WebViewBinding as FragmentFaqBinding
import dev.chrisbanes.insetter.applyInsetter
import app.ui.applyForceDark
import app.ui.isDarkMode
import util.viewBinding
import app.ui.sendEmail

class FaqFragment : Fragment(R.layout.fragment_faq) {

    /**
     * The binding is built from requireView(), which throws without a view, so binding may only be
     * read while the fragment's view exists.
     */
    private val bindingDelegate = viewBinding {
        FragmentFaqBinding.bind(requireView())
    }

    private val binding: FragmentFaqBinding by bindingDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inset handling: apply the status bar inset as padding to the app bar
        binding.appBar.applyInsetter {
            type(statusBars = true) { padding() }
        }

        setupToolbar()
        setupWebView()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            navigateBack(it)
        }
    }

    private fun setupWebView() {
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val url = request?.url?.toString()
                    // Handle mailto: links by opening email client
                    if (url?.startsWith("mailto:") == true) {
                        // Strips the scheme, so "mailto:x?subject=y" becomes "x?subject=y"; any
                        // query part stays in the recipient string.
                        val email = url.replace("mailto:", "")
                        sendEmail(requireContext(), arrayOf(email), "", "")
                        // Returning true keeps the WebView from loading the mailto URL itself; any
                        // other URL falls through to the default handling.
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }

            // Apply force dark if needed
            applyForceDark(this, isDarkMode(requireContext()))

            // Loaded last, so the client and the dark setting are already in place for the first
            // page.
            loadUrl(getString(R.string.faq_url))
        }
    }

    private fun navigateBack(view: View) {
        requireActivity()
            .onBackPressedDispatcher.onBackPressed()
    }

    companion object
}
