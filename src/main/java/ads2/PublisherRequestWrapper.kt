/*
 * Wraps a built AdManagerAdRequest as an AdResponse, with the request as data and its custom
 * targeting Bundle as extras.
 */
package ads2

import ads.AdResponse
import android.os.Bundle
import com.google.android.gms.ads.admanager.AdManagerAdRequest

class PublisherRequestWrapper(private val publisher: AdManagerAdRequest) :
    AdResponse<AdManagerAdRequest> {

    override val extras: Bundle
        get() = data.customTargeting

    override val data: AdManagerAdRequest
        get() = publisher
}
