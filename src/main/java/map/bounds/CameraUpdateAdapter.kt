/*
 * Turns the app's camera requests into Google Maps camera updates: each method converts its mapapi
 * coordinate type with toLatLng or toLatLngBounds, asks the Play Services factory, and wraps the
 * result in ProxyCameraUpdate.
 */
package map.bounds

import com.google.android.gms.maps.CameraUpdate
import mapapi.CameraUpdateFactory
import mapapi.ProxyCameraUpdate

/**
 * CameraUpdateFactory for Google Play Services
 */
class CameraUpdateAdapter : CameraUpdateFactory<CameraUpdate> {

    override fun newLatLngZoom2(latLng: mapapi.LatLng2, zoom: Float): ProxyCameraUpdate<CameraUpdate> {
        val update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng.toLatLng(), zoom)
        return ProxyCameraUpdate(update)
    }

    /**
     * Padding is passed through unchanged as the pixel margin around the bounds.
     */
    override fun newLatLngBounds2(
        latLngBounds: mapapi.LatLngBounds2,
        padding: Int
    ): ProxyCameraUpdate<CameraUpdate> =
        ProxyCameraUpdate(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(latLngBounds.toLatLngBounds(), padding))

}
