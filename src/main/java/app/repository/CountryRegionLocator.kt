/*
 * Picks a starting map region and reverse-geocodes coordinates. Bounds come from a fixed-order
 * chain of sources: cached region points, the device's last known location, a built-in country
 * bounding-box table keyed by the device's ISO code, and finally a constant location. Each later
 * source is subscribed only if every earlier one finishes empty. A timezone map is also read from
 * a JSON asset through a Gson adapter; both the adapter and the loaded map are created on first
 * use and then reused.
 */
package app.repository

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import map.bounds.MapFactory as BoundsFactory
import app.bucketlist.RegionDataCache
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import app.option.Optional
import app.option.toOptional
import data.api.AddressApi as RegionLocator
import app.option.filterSome
import mapapi.LatLng2
import mapapi.LatLngBounds2
import mapapi.LocationSource
import app.res.LocationConstants
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Single
import app.ui.boundsAround
import app.ui.geoIsoCode
import app.ui.requestPermissions
import app.ui.boundsOf
import app.ui.toMaybe
import java.io.InputStreamReader
import java.util.Locale

/**
 * Implements the RegionLocator contract. The context is used for the permission check, for reading
 * assets, and for looking up the device's ISO country code.
 */
internal class CountryRegionLocator(private val context: Context,
                                    gson: Gson,
                                    private val geocoder: Geocoder,
                                    private val geoDataStore: RegionDataCache,
                                    private val fusedLocationProviderClient: LocationSource) : RegionLocator {

    /**
     * The Gson adapter is created on first read of gsonMapAdapter, not in the constructor.
     * Kotlin's default lazy is synchronized, so the adapter is built once even if several threads
     * read it.
     */
    private val gsonMapLazy: Lazy<TypeAdapter<Map<String, Any>>> = lazy(GsonMapSupplier(gson))
    /**
     * loadTimezones runs only when the first subscriber arrives. cache() then replays that result,
     * or that error, to every later subscriber without reading the asset again.
     */
    private val timezones = Single.fromCallable { loadTimezones() }.cache()

    /**
     * The lint warning is silenced here because the location permission is checked inside
     * lastKnownBounds before the last location is read.
     */
    @SuppressLint("MissingPermission")
    override fun currentBounds(): Single<LatLngBounds2> {
        // Only the first element of the region data flow is used. The bounds are taken over the
        // flattened points of all regions together, so the box covers every region rather than one
        // of them.
        val regionBounds = geoDataStore.regionDataFlow()
                .firstElement().filterSome()
                .map { regions -> regions.flatMap { it.points }.boundsOf() }

        // Location errors are turned into an empty completion, so a failed location lookup moves
        // on to the country fallback. Errors from regionBounds are not handled this way and would
        // fail the whole call.
        val userBounds = lastKnownBounds()
                .onErrorComplete()

        // defer postpones reading the device's ISO code until this source is actually subscribed,
        // which happens only after the region and location sources have both completed empty.
        val countryFallback = Maybe.defer { countryRegionFallback() }

        // This source always emits, so the concatenated chain can never end empty.
        val fallbackBounds =
                Maybe.just(LocationConstants.FALLBACK_LOCATION.boundsAround())

        // concat subscribes to the sources one after another. firstOrError takes the first bounds
        // emitted and disposes the chain. For example, with no cached regions and no location
        // permission, the country table answers, and the constant fallback is never subscribed.
        return Maybe.concat(regionBounds, userBounds, countryFallback, fallbackBounds)
                .firstOrError()
    }

    /**
     * Returns bounds around the device's last known location, or completes empty when the
     * permission check fails.
     */
    override fun lastKnownBounds(): Maybe<LatLngBounds2> {
        // requestPermissions is given both the coarse and the fine location permission. Its
        // Boolean result alone decides whether the location source is queried.
        if (requestPermissions(context, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
            // The last location is converted with toMaybe and then widened into bounds around that
            // point by regionBounds.
            return fusedLocationProviderClient.lastLocation.toMaybe().map { it.regionBounds() }
        } else {
            // Completing empty, rather than failing, lets currentBounds fall through to the
            // country lookup.
            return Maybe.empty()
        }
    }

    /**
     * Builds bounds around the location's latitude and longitude using the same boundsAround
     * helper as the constant fallback.
     */
    private fun Location.regionBounds() = LatLng2(latitude, longitude).boundsAround()

    /**
     * Wraps the Geocoder call in a Single. The Geocoder lookup is blocking, so it runs on whatever
     * thread subscribes.
     */
    override fun geocode(location: LatLng2): Single<Optional<Address>> {
        return Single.create { emitter ->
            try {
                // At most one result is requested. A null list and an empty list both give a null
                // address through firstOrNull.
                val address = geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
                // A missing address still succeeds, as an empty Optional, so the caller can tell
                // "nothing found" apart from a failure.
                emitter.onSuccess(address.toOptional())
            } catch (e: Exception) {
                // Anything the Geocoder throws, such as an I/O error or an out-of-range
                // coordinate, is delivered as the Single's error instead of escaping the emitter.
                emitter.onError(e)
            }
        }
    }

    companion object {

        // Each entry holds the country's bounding box as [west, south, east, north].
        private val countryBounds: Lazy<HashMap<String, FloatArray>> = lazy(object : Function0<HashMap<String, FloatArray>> {
            // The table is built the first time cachedBounds is called and is reused after that.
            // Keys are upper-case two-letter ISO codes, which is the form lookupCountryBounds
            // converts its input to.
            override fun invoke(): HashMap<String, FloatArray> {
                val bounds = HashMap<String, FloatArray>()

                bounds["AF"] = floatArrayOf(60.53f, 29.32f, 75.16f, 38.4f)
                bounds["AO"] = floatArrayOf(11.64f, -17.93f, 24.08f, -4.44f)
                bounds["AL"] = floatArrayOf(19.3f, 39.62f, 21.02f, 42.69f)
                bounds["AE"] = floatArrayOf(51.58f, 22.5f, 56.4f, 26.06f)
                bounds["AR"] = floatArrayOf(-73.42f, -55.25f, -53.63f, -21.83f)
                bounds["AM"] = floatArrayOf(43.58f, 38.74f, 46.51f, 41.25f)
                bounds["AQ"] = floatArrayOf(-180f, -90f, 180f, -63.27f)
                bounds["TF"] = floatArrayOf(68.72f, -49.78f, 70.56f, -48.63f)
                bounds["AU"] = floatArrayOf(113.34f, -43.63f, 153.57f, -10.67f)
                bounds["AT"] = floatArrayOf(9.48f, 46.43f, 16.98f, 49.04f)
                bounds["AZ"] = floatArrayOf(44.79f, 38.27f, 50.39f, 41.86f)
                bounds["BI"] = floatArrayOf(29.02f, -4.5f, 30.75f, -2.35f)
                bounds["BE"] = floatArrayOf(2.51f, 49.53f, 6.16f, 51.48f)
                bounds["BJ"] = floatArrayOf(0.77f, 6.14f, 3.8f, 12.24f)
                bounds["BF"] = floatArrayOf(-5.47f, 9.61f, 2.18f, 15.12f)
                bounds["BD"] = floatArrayOf(88.08f, 20.67f, 92.67f, 26.45f)
                bounds["BG"] = floatArrayOf(22.38f, 41.23f, 28.56f, 44.23f)
                bounds["BS"] = floatArrayOf(-78.98f, 23.71f, -77.0f, 27.04f)
                bounds["BA"] = floatArrayOf(15.75f, 42.65f, 19.6f, 45.23f)
                bounds["BY"] = floatArrayOf(23.2f, 51.32f, 32.69f, 56.17f)
                bounds["BZ"] = floatArrayOf(-89.23f, 15.89f, -88.11f, 18.5f)
                bounds["BO"] = floatArrayOf(-69.59f, -22.87f, -57.5f, -9.76f)
                bounds["BR"] = floatArrayOf(-73.99f, -33.77f, -34.73f, 5.24f)
                bounds["BN"] = floatArrayOf(114.2f, 4.01f, 115.45f, 5.45f)
                bounds["BT"] = floatArrayOf(88.81f, 26.72f, 92.1f, 28.3f)
                bounds["BW"] = floatArrayOf(19.9f, -26.83f, 29.43f, -17.66f)
                bounds["CF"] = floatArrayOf(14.46f, 2.27f, 27.37f, 11.14f)
                bounds["CA"] = floatArrayOf(-141f, 41.68f, -52.65f, 73.23f)
                bounds["CH"] = floatArrayOf(6.02f, 45.78f, 10.44f, 47.83f)
                bounds["CL"] = floatArrayOf(-75.64f, -55.61f, -66.96f, -17.58f)
                bounds["CN"] = floatArrayOf(73.68f, 18.2f, 135.03f, 53.46f)
                bounds["CI"] = floatArrayOf(-8.6f, 4.34f, -2.56f, 10.52f)
                bounds["CM"] = floatArrayOf(8.49f, 1.73f, 16.01f, 12.86f)
                bounds["CD"] = floatArrayOf(12.18f, -13.26f, 31.17f, 5.26f)
                bounds["CG"] = floatArrayOf(11.09f, -5.04f, 18.45f, 3.73f)
                bounds["CO"] = floatArrayOf(-78.99f, -4.3f, -66.88f, 12.44f)
                bounds["CR"] = floatArrayOf(-85.94f, 8.23f, -82.55f, 11.22f)
                bounds["CU"] = floatArrayOf(-84.97f, 19.86f, -74.18f, 23.19f)
                bounds["CY"] = floatArrayOf(32.26f, 34.57f, 34.0f, 35.17f)
                bounds["CZ"] = floatArrayOf(12.24f, 48.56f, 18.85f, 51.12f)
                bounds["DE"] = floatArrayOf(5.99f, 47.3f, 15.02f, 54.98f)
                bounds["DJ"] = floatArrayOf(41.66f, 10.93f, 43.32f, 12.7f)
                bounds["DK"] = floatArrayOf(8.09f, 54.8f, 12.69f, 57.73f)
                bounds["DO"] = floatArrayOf(-71.95f, 17.6f, -68.32f, 19.88f)
                bounds["DZ"] = floatArrayOf(-8.68f, 19.06f, 12.0f, 37.12f)
                bounds["EC"] = floatArrayOf(-80.97f, -4.96f, -75.23f, 1.38f)
                bounds["EG"] = floatArrayOf(24.7f, 22.0f, 36.87f, 31.59f)
                bounds["ER"] = floatArrayOf(36.32f, 12.46f, 43.08f, 18.0f)
                bounds["ES"] = floatArrayOf(-9.39f, 35.95f, 3.04f, 43.75f)
                bounds["EE"] = floatArrayOf(23.34f, 57.47f, 28.13f, 59.61f)
                bounds["ET"] = floatArrayOf(32.95f, 3.42f, 47.79f, 14.96f)
                bounds["FI"] = floatArrayOf(20.65f, 59.85f, 31.52f, 70.16f)
                bounds["FJ"] = floatArrayOf(-180f, -18.29f, 180f, -16.02f)
                bounds["FK"] = floatArrayOf(-61.2f, -52.3f, -57.75f, -51.1f)
                bounds["FR"] = floatArrayOf(-5f, 42.5f, 9.56f, 51.15f)
                bounds["GA"] = floatArrayOf(8.8f, -3.98f, 14.43f, 2.33f)
                bounds["GB"] = floatArrayOf(-7.57f, 49.96f, 1.68f, 58.64f)
                bounds["GE"] = floatArrayOf(39.96f, 41.06f, 46.64f, 43.55f)
                bounds["GH"] = floatArrayOf(-3.24f, 4.71f, 1.06f, 11.1f)
                bounds["GN"] = floatArrayOf(-15.13f, 7.31f, -7.83f, 12.59f)
                bounds["GM"] = floatArrayOf(-16.84f, 13.13f, -13.84f, 13.88f)
                bounds["GW"] = floatArrayOf(-16.68f, 11.04f, -13.7f, 12.63f)
                bounds["GQ"] = floatArrayOf(9.31f, 1.01f, 11.29f, 2.28f)
                bounds["GR"] = floatArrayOf(20.15f, 34.92f, 26.6f, 41.83f)
                bounds["GL"] = floatArrayOf(-73.3f, 60.04f, -12.21f, 83.65f)
                bounds["GT"] = floatArrayOf(-92.23f, 13.74f, -88.23f, 17.82f)
                bounds["GY"] = floatArrayOf(-61.41f, 1.27f, -56.54f, 8.37f)
                bounds["HN"] = floatArrayOf(-89.35f, 12.98f, -83.15f, 16.01f)
                bounds["HR"] = floatArrayOf(13.66f, 42.48f, 19.39f, 46.5f)
                bounds["HT"] = floatArrayOf(-74.46f, 18.03f, -71.62f, 19.92f)
                bounds["HU"] = floatArrayOf(16.2f, 45.76f, 22.71f, 48.62f)
                bounds["ID"] = floatArrayOf(95.29f, -10.36f, 141.03f, 5.48f)
                bounds["IN"] = floatArrayOf(68.18f, 7.97f, 97.4f, 35.49f)
                bounds["IE"] = floatArrayOf(-9.98f, 51.67f, -6.03f, 55.13f)
                bounds["IR"] = floatArrayOf(44.11f, 25.08f, 63.32f, 39.71f)
                bounds["IQ"] = floatArrayOf(38.79f, 29.1f, 48.57f, 37.39f)
                bounds["IS"] = floatArrayOf(-24.33f, 63.5f, -13.61f, 66.53f)
                bounds["IL"] = floatArrayOf(34.27f, 29.5f, 35.84f, 33.28f)
                bounds["IT"] = floatArrayOf(6.75f, 36.62f, 18.48f, 47.12f)
                bounds["JM"] = floatArrayOf(-78.34f, 17.7f, -76.2f, 18.52f)
                bounds["JO"] = floatArrayOf(34.92f, 29.2f, 39.2f, 33.38f)
                bounds["JP"] = floatArrayOf(129.41f, 31.03f, 145.54f, 45.55f)
                bounds["KZ"] = floatArrayOf(46.47f, 40.66f, 87.36f, 55.39f)
                bounds["KE"] = floatArrayOf(33.89f, -4.68f, 41.86f, 5.51f)
                bounds["KG"] = floatArrayOf(69.46f, 39.28f, 80.26f, 43.3f)
                bounds["KH"] = floatArrayOf(102.35f, 10.49f, 107.61f, 14.57f)
                bounds["KR"] = floatArrayOf(126.12f, 34.39f, 129.47f, 38.61f)
                bounds["KW"] = floatArrayOf(46.57f, 28.53f, 48.42f, 30.06f)
                bounds["LA"] = floatArrayOf(100.12f, 13.88f, 107.56f, 22.46f)
                bounds["LB"] = floatArrayOf(35.13f, 33.09f, 36.61f, 34.64f)
                bounds["LR"] = floatArrayOf(-11.44f, 4.36f, -7.54f, 8.54f)
                bounds["LY"] = floatArrayOf(9.32f, 19.58f, 25.16f, 33.14f)
                bounds["LK"] = floatArrayOf(79.7f, 5.97f, 81.79f, 9.82f)
                bounds["LS"] = floatArrayOf(27.0f, -30.65f, 29.33f, -28.65f)
                bounds["LT"] = floatArrayOf(21.06f, 53.91f, 26.59f, 56.37f)
                bounds["LU"] = floatArrayOf(5.67f, 49.44f, 6.24f, 50.13f)
                bounds["LV"] = floatArrayOf(21.06f, 55.62f, 28.18f, 57.97f)
                bounds["MA"] = floatArrayOf(-17.02f, 21.42f, -1.12f, 35.76f)
                bounds["MD"] = floatArrayOf(26.62f, 45.49f, 30.02f, 48.47f)
                bounds["MG"] = floatArrayOf(43.25f, -25.6f, 50.48f, -12.04f)
                bounds["MX"] = floatArrayOf(-117.13f, 14.54f, -86.81f, 32.72f)
                bounds["MK"] = floatArrayOf(20.46f, 40.84f, 22.95f, 42.32f)
                bounds["ML"] = floatArrayOf(-12.17f, 10.1f, 4.27f, 24.97f)
                bounds["MM"] = floatArrayOf(92.3f, 9.93f, 101.18f, 28.34f)
                bounds["ME"] = floatArrayOf(18.45f, 41.88f, 20.34f, 43.52f)
                bounds["MN"] = floatArrayOf(87.75f, 41.6f, 119.77f, 52.05f)
                bounds["MZ"] = floatArrayOf(30.18f, -26.74f, 40.78f, -10.32f)
                bounds["MR"] = floatArrayOf(-17.06f, 14.62f, -4.92f, 27.4f)
                bounds["MW"] = floatArrayOf(32.69f, -16.8f, 35.77f, -9.23f)
                bounds["MY"] = floatArrayOf(100.09f, 0.77f, 119.18f, 6.93f)
                bounds["NA"] = floatArrayOf(11.73f, -29.05f, 25.08f, -16.94f)
                bounds["NC"] = floatArrayOf(164.03f, -22.4f, 167.12f, -20.11f)
                bounds["NE"] = floatArrayOf(0.3f, 11.66f, 15.9f, 23.47f)
                bounds["NG"] = floatArrayOf(2.69f, 4.24f, 14.58f, 13.87f)
                bounds["NI"] = floatArrayOf(-87.67f, 10.73f, -83.15f, 15.02f)
                bounds["NL"] = floatArrayOf(3.31f, 50.8f, 7.09f, 53.51f)
                bounds["NO"] = floatArrayOf(4.99f, 58.08f, 31.29f, 70.92f)
                bounds["NP"] = floatArrayOf(80.09f, 26.4f, 88.17f, 30.42f)
                bounds["NZ"] = floatArrayOf(166.51f, -46.64f, 178.52f, -34.45f)
                bounds["OM"] = floatArrayOf(52.0f, 16.65f, 59.81f, 26.4f)
                bounds["PK"] = floatArrayOf(60.87f, 23.69f, 77.84f, 37.13f)
                bounds["PA"] = floatArrayOf(-82.97f, 7.22f, -77.24f, 9.61f)
                bounds["PE"] = floatArrayOf(-81.41f, -18.35f, -68.67f, -0.06f)
                bounds["PH"] = floatArrayOf(117.17f, 5.58f, 126.54f, 18.51f)
                bounds["PG"] = floatArrayOf(141.0f, -10.65f, 156.02f, -2.5f)
                bounds["PL"] = floatArrayOf(14.07f, 49.03f, 24.03f, 54.85f)
                bounds["PR"] = floatArrayOf(-67.24f, 17.95f, -65.59f, 18.52f)
                bounds["KP"] = floatArrayOf(124.27f, 37.67f, 130.78f, 42.99f)
                bounds["PT"] = floatArrayOf(-9.53f, 36.84f, -6.39f, 42.28f)
                bounds["PY"] = floatArrayOf(-62.69f, -27.55f, -54.29f, -19.34f)
                bounds["QA"] = floatArrayOf(50.74f, 24.56f, 51.61f, 26.11f)
                bounds["RO"] = floatArrayOf(20.22f, 43.69f, 29.63f, 48.22f)
                bounds["RU"] = floatArrayOf(-180f, 41.15f, 180f, 81.25f)
                bounds["RW"] = floatArrayOf(29.02f, -2.92f, 30.82f, -1.13f)
                bounds["SA"] = floatArrayOf(34.63f, 16.35f, 55.67f, 32.16f)
                bounds["SD"] = floatArrayOf(21.94f, 8.62f, 38.41f, 22.0f)
                bounds["SS"] = floatArrayOf(23.89f, 3.51f, 35.3f, 12.25f)
                bounds["SN"] = floatArrayOf(-17.63f, 12.33f, -11.47f, 16.6f)
                bounds["SB"] = floatArrayOf(156.49f, -10.83f, 162.4f, -6.6f)
                bounds["SL"] = floatArrayOf(-13.25f, 6.79f, -10.23f, 10.05f)
                bounds["SV"] = floatArrayOf(-90.1f, 13.15f, -87.72f, 14.42f)
                bounds["SO"] = floatArrayOf(40.98f, -1.68f, 51.13f, 12.02f)
                bounds["RS"] = floatArrayOf(18.83f, 42.25f, 22.99f, 46.17f)
                bounds["SR"] = floatArrayOf(-58.04f, 1.82f, -53.96f, 6.03f)
                bounds["SK"] = floatArrayOf(16.88f, 47.76f, 22.56f, 49.57f)
                bounds["SI"] = floatArrayOf(13.7f, 45.45f, 16.56f, 46.85f)
                bounds["SE"] = floatArrayOf(11.03f, 55.36f, 23.9f, 69.11f)
                bounds["SZ"] = floatArrayOf(30.68f, -27.29f, 32.07f, -25.66f)
                bounds["SY"] = floatArrayOf(35.7f, 32.31f, 42.35f, 37.23f)
                bounds["TD"] = floatArrayOf(13.54f, 7.42f, 23.89f, 23.41f)
                bounds["TG"] = floatArrayOf(-0.05f, 5.93f, 1.87f, 11.02f)
                bounds["TH"] = floatArrayOf(97.38f, 5.69f, 105.59f, 20.42f)
                bounds["TJ"] = floatArrayOf(67.44f, 36.74f, 74.98f, 40.96f)
                bounds["TM"] = floatArrayOf(52.5f, 35.27f, 66.55f, 42.75f)
                bounds["TL"] = floatArrayOf(124.97f, -9.39f, 127.34f, -8.27f)
                bounds["TT"] = floatArrayOf(-61.95f, 10.0f, -60.9f, 10.89f)
                bounds["TN"] = floatArrayOf(7.52f, 30.31f, 11.49f, 37.35f)
                bounds["TR"] = floatArrayOf(26.04f, 35.82f, 44.79f, 42.14f)
                bounds["TW"] = floatArrayOf(120.11f, 21.97f, 121.95f, 25.30f)
                bounds["TZ"] = floatArrayOf(29.34f, -11.72f, 40.32f, -0.95f)
                bounds["UG"] = floatArrayOf(29.58f, -1.44f, 35.04f, 4.25f)
                bounds["UA"] = floatArrayOf(22.09f, 44.36f, 40.08f, 52.34f)
                bounds["UY"] = floatArrayOf(-58.43f, -34.95f, -53.21f, -30.11f)
                bounds["US"] = floatArrayOf(-125.0f, 25.0f, -66.96f, 49.5f)
                bounds["UZ"] = floatArrayOf(55.93f, 37.14f, 73.06f, 45.59f)
                bounds["VE"] = floatArrayOf(-73.3f, 0.72f, -59.76f, 12.16f)
                bounds["VN"] = floatArrayOf(102.17f, 8.6f, 109.34f, 23.35f)
                bounds["VU"] = floatArrayOf(166.63f, -16.6f, 167.84f, -14.63f)
                bounds["PS"] = floatArrayOf(34.93f, 31.35f, 35.55f, 32.53f)
                bounds["YE"] = floatArrayOf(42.6f, 12.59f, 53.11f, 19.0f)
                bounds["ZA"] = floatArrayOf(16.34f, -34.82f, 32.83f, -22.09f)
                bounds["ZM"] = floatArrayOf(21.89f, -17.96f, 33.49f, -8.24f)
                bounds["ZW"] = floatArrayOf(25.26f, -22.27f, 32.85f, -15.51f)

                // Entries are written with put in sequence, so a repeated key would keep only the
                // last array assigned to it.
                return bounds
            }
        })

        /**
         * fromCallable completes empty when the callable returns null, so an unknown or missing
         * ISO code becomes an empty Maybe instead of an error.
         */
        private fun regionForCountry(geoIsoCode: String?): Maybe<LatLngBounds2> =
                Maybe.fromCallable { lookupCountryBounds(geoIsoCode) }

        /**
         * Converts a table entry into bounds. For example, "de" becomes "DE", which maps to [5.99,
         * 47.3, 15.02, 54.98]. That gives a south-west corner of LatLng2(47.3, 5.99) and a
         * north-east corner of LatLng2(54.98, 15.02).
         */
        private fun lookupCountryBounds(geoIsoCode: String?): LatLngBounds2? {
            val bounds = cachedBounds()
            // Locale.US keeps the upper-casing independent of the device's language. Some locales
            // case-map letters like "i" differently, which would produce a key the table does not
            // contain.
            val regionCode = geoIsoCode?.uppercase(Locale.US)
            // A null code becomes a null key, and HashMap returns null for it. That null becomes
            // the empty result, the same as for a code missing from the table.
            return bounds[regionCode]?.let {
                // The arrays store longitude before latitude, while LatLng2 takes latitude first.
                // So indices 1 and 0 form the first corner and indices 3 and 2 form the second.
                BoundsFactory.createBounds(LatLng2(it[1].toDouble(), it[0].toDouble()), LatLng2(it[3].toDouble(), it[2].toDouble()))
            }
        }

        /**
         * Reading value here is what triggers building the table on its first use.
         */
        private fun cachedBounds(): HashMap<String, FloatArray> {
            return countryBounds.value
        }

    }

    /**
     * Reads the bundled timezones.json asset into an untyped map. It is reached only through the
     * cached timezones Single, so the asset is read at most once per successful load.
     */
    private fun loadTimezones(): Map<String, Any> {
        val adapter: TypeAdapter<Map<String, Any>> = gsonMapAdapter
        // An asset that cannot be opened throws at this point, and the cached Single then carries
        // that error.
        val reader = InputStreamReader(context.assets.open("timezones.json"), Charsets.UTF_8)
        // Because the value type is Any, Gson turns nested JSON objects, arrays and numbers into
        // its own generic map, list and Double representations.
        return adapter.fromJson(reader)
    }

    /**
     * Called only through Maybe.defer in currentBounds, so geoIsoCode is read just when the
     * earlier sources found nothing.
     */
    private fun countryRegionFallback(): MaybeSource<LatLngBounds2> {
        return regionForCountry(geoIsoCode(context))
    }

    /**
     * Each read goes through the lazy, so the first access creates the adapter and later accesses
     * reuse it.
     */
    private val gsonMapAdapter: TypeAdapter<Map<String, Any>>
        get() = gsonMapLazy.value

    /**
     * Passed to lazy as its initializer, so the Gson lookup runs once, on first demand, instead of
     * when the locator is constructed.
     */
    private class GsonMapSupplier(private val gson: Gson) : Function0<TypeAdapter<Map<String, Any>>> {
        override fun invoke(): TypeAdapter<Map<String, Any>> {
            // The type token carries the full parameterized type, so Gson returns an adapter typed
            // for Map<String, Any>.
            return gson.getAdapter(TimezoneMapTypeToken())
        }
    }

    /**
     * The anonymous-style subclass keeps the generic argument available at runtime, which a plain
     * Map class literal would lose through type erasure.
     */
    private class TimezoneMapTypeToken : TypeToken<Map<String, Any>>()
}
