/*
 * Creates the Ad Manager implementations behind the app's ad interfaces, PublisherRequestBuilder
 * and BannerAdView.
 */
package ads2

import ads.AdRequestBuilder
import ads.AdView
import android.content.Context

object AdFactory {
    fun createRequestBuilder(): AdRequestBuilder<*> {
        return PublisherRequestBuilder()
    }

    fun createBannerAdView(context: Context): AdView {
        return BannerAdView(context)
    }
}
