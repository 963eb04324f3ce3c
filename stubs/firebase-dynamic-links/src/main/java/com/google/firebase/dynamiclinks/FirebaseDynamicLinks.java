// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): the service was
// shut down. Creates links locally and resolves both link forms back to their deep link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    protected FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /** Resolves the intent's data Uri; the result is null when it is not a dynamic link. */
    public Task<PendingDynamicLinkData> getDynamicLink(@Nullable Intent intent) {
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    /**
     * Resolves a short link (…/s/&lt;base64url deep link&gt;) or a long link (…?link=&lt;deep link&gt;);
     * the result is null when [dynamicLink] is neither.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(@Nullable Uri dynamicLink) {
        if (dynamicLink == null || !dynamicLink.isHierarchical()) {
            return Tasks.forResult(null);
        }
        // The real library resolves short links through the Dynamic Links service. Here the deep
        // link is decoded back from the last path segment, so only short links made by this stub
        // resolve.
        Uri deepLink = decodeShortLink(dynamicLink);
        int minimumVersion = 0;
        if (deepLink == null) {
            String link = dynamicLink.getQueryParameter("link");
            if (link != null && isAbsoluteWebUri(Uri.parse(link))) {
                deepLink = Uri.parse(link);
                String amv = dynamicLink.getQueryParameter("amv");
                try {
                    minimumVersion = amv == null ? 0 : Integer.parseInt(amv);
                } catch (NumberFormatException ignored) {
                    minimumVersion = 0;
                }
            }
        }
        if (deepLink == null) {
            return Tasks.forResult(null);
        }
        // The real timestamp is when the link was clicked; here it is the moment of resolving.
        return Tasks.forResult(new PendingDynamicLinkData(deepLink, minimumVersion, System.currentTimeMillis()));
    }

    @Nullable
    private static Uri decodeShortLink(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int n = segments.size();
        if (n < 2 || !DynamicLink.SHORT_LINK_SEGMENT.equals(segments.get(n - 2))) {
            return null;
        }
        try {
            String decoded = new String(Base64.decode(segments.get(n - 1), DynamicLink.SHORT_CODE_FLAGS), StandardCharsets.UTF_8);
            Uri deepLink = Uri.parse(decoded);
            return isAbsoluteWebUri(deepLink) ? deepLink : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean isAbsoluteWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) && uri.getHost() != null;
    }
}
