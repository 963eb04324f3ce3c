/*
 * Builds Google MarkerOptions through chained calls; each setter mutates the shared markerOptions
 * and returns this adapter, which GoogleMapAdapter.addMarker later reads directly.
 */
package map.bounds

import com.google.android.gms.maps.model.BitmapDescriptor
import mapapi.MarkerOptions
import mapapi.ProxyBitmapDescriptor

/**
 * [MarkerOptions] implementation for Google Play Services
 */
class MarkerOptionsAdapter : MarkerOptions {

    val markerOptions = com.google.android.gms.maps.model.MarkerOptions()

    /**
     * A null descriptor, or one not wrapping a Google BitmapDescriptor, is ignored and leaves any
     * earlier icon.
     */
    override fun icon(descriptor: ProxyBitmapDescriptor<*>?): MarkerOptions =
        apply {
            (descriptor?.value as? BitmapDescriptor)
                ?.let { markerOptions.icon(it) }
        }

    override fun position(location: mapapi.LatLng2): MarkerOptions =
        apply { markerOptions.position(location.toLatLng()) }

    override fun visible(visible: Boolean): MarkerOptions =
        apply { markerOptions.visible(visible) }

    /**
     * Widened to Float for Google, so 3 becomes 3.0f.
     */
    override fun zIndex(zIndex: Int): MarkerOptions =
        apply { markerOptions.zIndex(zIndex.toFloat()) }

    override fun title(title: String): MarkerOptions =
        apply { markerOptions.title(title) }
}
