/*
 * Adapts an AdManagerAdView to the app's AdView type. The view property exposes the wrapped view.
 * setListener bridges SDK callbacks to the app listener. bindAd starts a load with the request
 * built by PublisherRequestBuilder.
 */
package ads2

import ads.AdListener
import ads.AdResponse
import ads.AdSize
import ads.AdView
import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class BannerAdView(context: Context) :
     AdView(context) {

    private val adView = AdManagerAdView(context)

    private var adListener: AdListener? = null

    override val view get() = adView

    override fun load() {
        adView.resume()
    }

    override fun destroy() {
        adView.destroy()
    }

    /**
     * Each call replaces the SDK listener, and passing null installs one whose callbacks do
     * nothing.
     */
    override fun setListener(listener: AdListener?) {
        adListener = listener
        adView.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                listener?.onHeightChanged(error.code)
            }

            override fun onAdLoaded() {
                listener?.onAdLoaded()
            }
        }
    }

    override var adUnitId: String
        get() = adView.adUnitId
        set(value) {
            adView.adUnitId = value
        }

    override fun bindAd(publisherAdRequest: AdResponse<*>) {
        // The cast requires an AdResponse whose data is an AdManagerAdRequest, such as
        // PublisherRequestWrapper; any other data type throws ClassCastException.
        adView.loadAd(publisherAdRequest.data as AdManagerAdRequest)
    }

    override fun setSize(size: AdSize) {
        // Only BANNER maps to an SDK size, and other values leave the view's sizes as they were.
        when (size) {
            AdSize.BANNER -> adView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER)
            else -> {}
        }
    }
}
