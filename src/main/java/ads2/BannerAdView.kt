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

    override fun getView() = adView

    override fun load() {
        adView.a()
    }

    /**
     * Replaces any earlier listener; passing null leaves a wrapper whose callbacks do nothing.
     */
    override fun setListener(listener: AdListener?) {
        adListener = listener
        adView.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                listener?.onHeightChanged(error.a())
            }

            override fun s() {
                listener?.onAdLoaded()
            }
        }
    }

    override fun setAdUnitId(value: String) {
        adView.adUnitId = value
    }

    override fun getAdUnitId(): String {
        return adView.adUnitId
    }

    override fun bindAd(publisherAdRequest: AdResponse<*>) {
        // The cast throws unless the response wraps an AdManagerAdRequest, as
        // PublisherRequestBuilder produces.
        adView.loadAd(publisherAdRequest.getData() as AdManagerAdRequest)
    }

    override fun setSize(size: AdSize) {
        // Only BANNER sets sizes; any other size leaves the view's sizes unchanged.
        when (size) {
            AdSize.BANNER -> adView.setAdSizes(ads.AdSize.i)
            else -> {}
        }
    }
}
