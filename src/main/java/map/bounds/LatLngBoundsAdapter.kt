/*
 * Exposes a Google LatLngBounds through the app's bounds interface, converting corners, center and
 * contains() arguments between mapapi.LatLng2 and Google LatLng on every call.
 */
package map.bounds

import com.google.android.gms.maps.model.LatLngBounds

/**
 * [mapapi.LatLngBounds2] implementation for Google Play Services
 */
data class LatLngBoundsAdapter(private val latLngBounds: LatLngBounds) : mapapi.LatLngBounds2 {

    override fun contains(latLng: mapapi.LatLng2) =
        latLngBounds.contains(latLng.toLatLng())

    override val northeast: mapapi.LatLng2
        get() = latLngBounds.northeast.toCoordinate()
    override val southwest: mapapi.LatLng2
        get() = latLngBounds.southwest.toCoordinate()
    override val center: mapapi.LatLng2
        get() = latLngBounds.center.toCoordinate()

    /**
     * Data-class equality still compares the wrapped LatLngBounds; only the text is customised.
     */
    override fun toString() = "GLatLngBounds(latLngBounds=$latLngBounds)"
}
