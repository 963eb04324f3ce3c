// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): its API artifact
// (play-services-ads-api) is not served by Maven Central. Callbacks of an ad view's loads.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Only these two callbacks exist here; the library's AdListener also has onAdClicked, onAdOpened
 * and onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError error) {
    }
}
