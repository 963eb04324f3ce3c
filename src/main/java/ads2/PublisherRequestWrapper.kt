package ads2

import ads.AdResponse
import android.os.Bundle
import com.google.android.gms.ads.admanager.AdManagerAdRequest

class PublisherRequestWrapper(private val publisher: AdManagerAdRequest) :
    AdResponse<AdManagerAdRequest> {

    /**
     * The extras are the request's custom targeting pairs added through the builder.
     */
    override fun getExtras(): Bundle {
        return getData().customTargeting
    }

    override fun getData(): AdManagerAdRequest {
        return publisher
    }
}
