// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): its API artifact
// (play-services-ads-api) is not served by Maven Central. Why an ad did not load.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Unlike the SDK class, which extends AdError, this stub lacks cause and response info.
 */
public final class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, @NonNull String message, @NonNull String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    public String getDomain() {
        return domain;
    }

    @NonNull
    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message='" + message + "', domain='" + domain + "'}";
    }
}
