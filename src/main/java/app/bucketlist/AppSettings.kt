/*
 * Wraps a reactive shared-preferences store as plain read/write properties for several string ids
 * and two integer radii. Each preference handle is created on first use of its property and then
 * reused. Three of the string settings turn an empty stored value into null and store null as
 * empty text, while the two iOS ids are passed through unchanged.
 */
package app.bucketlist

import com.f2prateek.rx.preferences2.RxSharedPreferences

class AppSettings(storage: RxSharedPreferences) {

    companion object {
        private const val KEY_BANNER_ID = "key_banner_id"
        private const val KEY_IOS_APP_ID = "key_ios_app_id"
        private const val KEY_IOS_STORE_ID = "key_ios_store_id"
        private const val KEY_UBER_CLIENT_ID = "key_uber_client_id"
        /**
         * The stored key text differs from the constant name; changing the text would leave values
         * saved under the old key unread.
         */
        private const val KEY_MAP_RADIUS_METERS = "key_map_radius"
        private const val KEY_MOTHERSHIP_ACCOUNT_ID = "key_mothership_account_id"
        private const val KEY_PROMOTED_SEARCH_RADIUS_METERS = "key_promoted_places_search_radius"
    }

    private val bannerIdPreference by lazy {
        storage.getString(KEY_BANNER_ID)
    }

    private val uberClientIdPreference by lazy {
        storage.getString(KEY_UBER_CLIENT_ID)
    }

    private val mothershipAccountIdPreference by lazy {
        storage.getString(KEY_MOTHERSHIP_ACCOUNT_ID)
    }

    private val promotedPlacesSearchRadiusPreference by lazy {
        // 10000 is returned while nothing has been stored under this key.
        storage.getInteger(KEY_PROMOTED_SEARCH_RADIUS_METERS, 10000)
    }

    private val mapRadiusPreference by lazy {
        // 20000 is returned while nothing has been stored under this key.
        storage.getInteger(KEY_MAP_RADIUS_METERS, 20000)
    }

    private val iosAppIdPreference by lazy {
        storage.getString(KEY_IOS_APP_ID)
    }

    private val iosStoreIdPreference by lazy {
        storage.getString(KEY_IOS_STORE_ID)
    }


    // Empty stored strings are exposed as null; null is stored as an empty string.
    var bannerId: String?
        get() = bannerIdPreference.get().takeUnless { it.isEmpty() }
        set(value) {
            bannerIdPreference.set(value ?: "")
        }
    var uberClientId: String?
        get() = uberClientIdPreference.get().takeUnless { it.isEmpty() }
        set(value) {
            uberClientIdPreference.set(value ?: "")
        }
    var mothershipAccountId: String?
        get() = mothershipAccountIdPreference.get().takeUnless { it.isEmpty() }
        set(value) {
            mothershipAccountIdPreference.set(value ?: "")
        }
    var promotedPlacesSearchRadius: Int
        get() = promotedPlacesSearchRadiusPreference.get()
        set(value) {
            promotedPlacesSearchRadiusPreference.set(value)
        }
    var mapRadius: Int
        get() = mapRadiusPreference.get()
        set(value) {
            mapRadiusPreference.set(value)
        }
    /**
     * Unlike the nullable ids above, an empty stored value comes back here as an empty string, not
     * null.
     */
    var iosAppId: String
        get() = iosAppIdPreference.get()
        set(value) {
            iosAppIdPreference.set(value)
        }
    var iosStoreId: String
        get() = iosStoreIdPreference.get()
        set(value) {
            iosStoreIdPreference.set(value)
        }
}
