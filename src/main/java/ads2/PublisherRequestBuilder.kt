/*
 * Collects custom targeting pairs into one AdManagerAdRequest.Builder and wraps each built request
 * in PublisherRequestWrapper.
 */
package ads2

import ads.AdRequestBuilder
import ads.AdResponse
import com.google.android.gms.ads.admanager.AdManagerAdRequest

class PublisherRequestBuilder : AdRequestBuilder<AdManagerAdRequest> {
    /**
     * This builder is kept across build calls, so params added earlier also go into later builds.
     */
    private val builder = AdManagerAdRequest.Builder()

    override fun addParam(key: String, value: String): AdRequestBuilder<AdManagerAdRequest> {
        builder.addCustomTargeting(key, value)
        return this
    }

    override fun build(): AdResponse<AdManagerAdRequest> {
        return PublisherRequestWrapper(builder.build())
    }

}
