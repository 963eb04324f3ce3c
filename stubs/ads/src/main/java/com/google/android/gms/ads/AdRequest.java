// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): its API artifact
// (play-services-ads-api) is not served by Maven Central. An ad request; the error codes a load can fail with.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Bundle customTargeting;

    /**
     * Takes the targeting Bundle directly; the library builds requests through AdRequest.Builder.
     */
    protected AdRequest(Bundle customTargeting) {
        this.customTargeting = customTargeting;
    }

    /** Key/value targeting pairs of the request. */
    public Bundle getCustomTargeting() {
        return customTargeting;
    }
}
