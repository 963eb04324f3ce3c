// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): the service was
// shut down. Builds the long link from its parameters, and a reversible short link on the domain
// prefix that FirebaseDynamicLinks.getDynamicLink resolves back.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;

public final class DynamicLink {

    static final String SHORT_LINK_SEGMENT = "s";
    static final int SHORT_CODE_FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    /** The long dynamic link: domainUriPrefix?link=...&apn=...&ibi=...&st=... */
    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private IosParameters iosParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        public Builder() {
        }

        public Uri getLink() {
            return link;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public String getDomainUriPrefix() {
            return domainUriPrefix;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            this.iosParameters = iosParameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            this.socialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            checkComplete();
            Uri.Builder uri = Uri.parse(domainUriPrefix).buildUpon()
                    .appendQueryParameter("link", link.toString());
            if (androidParameters != null) androidParameters.appendTo(uri);
            if (iosParameters != null) iosParameters.appendTo(uri);
            if (socialMetaTagParameters != null) socialMetaTagParameters.appendTo(uri);
            return new DynamicLink(uri.build());
        }

        /** A short link domainUriPrefix/s/<base64url of the deep link>, resolvable without a service. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            try {
                checkComplete();
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
            // The real library asks the Dynamic Links service for the short link, and its Task
            // completes later with a suffix the server picks. This stub returns an already
            // finished Task, and the suffix is the deep link itself, base64url-encoded. The short
            // link therefore grows with the deep link and resolves offline.
            String code = Base64.encodeToString(link.toString().getBytes(StandardCharsets.UTF_8), SHORT_CODE_FLAGS);
            Uri shortLink = Uri.parse(domainUriPrefix).buildUpon()
                    .appendPath(SHORT_LINK_SEGMENT)
                    .appendPath(code)
                    .build();
            Uri previewLink = shortLink.buildUpon().appendQueryParameter("d", "1").build();
            return Tasks.forResult(new ShortDynamicLink(shortLink, previewLink));
        }

        private void checkComplete() {
            if (link == null) {
                throw new IllegalArgumentException("Link must be set");
            }
            if (domainUriPrefix == null || Uri.parse(domainUriPrefix).getHost() == null) {
                throw new IllegalArgumentException("An absolute domainUriPrefix must be set, was " + domainUriPrefix);
            }
        }
    }

    public static final class AndroidParameters {
        private final String packageName;
        private final Uri fallbackUrl;
        private final int minimumVersion;

        private AndroidParameters(Builder builder) {
            this.packageName = builder.packageName;
            this.fallbackUrl = builder.fallbackUrl;
            this.minimumVersion = builder.minimumVersion;
        }

        void appendTo(Uri.Builder uri) {
            uri.appendQueryParameter("apn", packageName);
            if (fallbackUrl != null) uri.appendQueryParameter("afl", fallbackUrl.toString());
            if (minimumVersion > 0) uri.appendQueryParameter("amv", Integer.toString(minimumVersion));
        }

        public static final class Builder {
            private final String packageName;
            private Uri fallbackUrl;
            private int minimumVersion;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Uri getFallbackUrl() {
                return fallbackUrl;
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                this.fallbackUrl = fallbackUrl;
                return this;
            }

            public int getMinimumVersion() {
                return minimumVersion;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(this);
            }
        }
    }

    public static final class IosParameters {
        private final String bundleId;
        private final String appStoreId;
        private final Uri fallbackUrl;

        private IosParameters(Builder builder) {
            this.bundleId = builder.bundleId;
            this.appStoreId = builder.appStoreId;
            this.fallbackUrl = builder.fallbackUrl;
        }

        void appendTo(Uri.Builder uri) {
            uri.appendQueryParameter("ibi", bundleId);
            if (appStoreId != null) uri.appendQueryParameter("isi", appStoreId);
            if (fallbackUrl != null) uri.appendQueryParameter("ifl", fallbackUrl.toString());
        }

        public static final class Builder {
            private final String bundleId;
            private String appStoreId;
            private Uri fallbackUrl;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public String getAppStoreId() {
                return appStoreId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public Uri getFallbackUrl() {
                return fallbackUrl;
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                this.fallbackUrl = fallbackUrl;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(this);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        private final String title;
        private final String description;
        private final Uri imageUrl;

        private SocialMetaTagParameters(Builder builder) {
            this.title = builder.title;
            this.description = builder.description;
            this.imageUrl = builder.imageUrl;
        }

        void appendTo(Uri.Builder uri) {
            if (title != null) uri.appendQueryParameter("st", title);
            if (description != null) uri.appendQueryParameter("sd", description);
            if (imageUrl != null) uri.appendQueryParameter("si", imageUrl.toString());
        }

        public static final class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder() {
            }

            public String getTitle() {
                return title;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public String getDescription() {
                return description;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Uri getImageUrl() {
                return imageUrl;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(this);
            }
        }
    }
}
