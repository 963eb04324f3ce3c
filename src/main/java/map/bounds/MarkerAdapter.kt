/*
 * Forwards removal, tag access and icon changes to a wrapped Google Marker.
 */
package map.bounds

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import mapapi.ProxyBitmapDescriptor

/**
 * [mapapi.Marker] implementation for Google Play Services
 */
class MarkerAdapter(private val marker: Marker) : mapapi.Marker {

    override fun remove() = marker.remove()

    override val tag: Any?
        get() = marker.tag


    override fun setTag(tag: Any?) =
        marker.setTag(tag)

    /**
     * descriptor.value must be a Google BitmapDescriptor, as BitmapDescriptorAdapter produces, or
     * the cast throws.
     */
    override fun setIcon(descriptor: ProxyBitmapDescriptor<*>) =
        marker.setIcon(descriptor.value as BitmapDescriptor)
}
