/*
 * Accumulates points in a Google bounds builder and returns the built bounds through
 * toVisibleRegion.
 */
package map.bounds

import com.google.android.gms.maps.model.LatLngBounds

class LatLngBoundsBuilderAdapter : mapapi.LatLngBoundsBuilder {

    private val builder = LatLngBounds.builder()

    override fun include(point: mapapi.LatLng2): LatLngBoundsBuilderAdapter {
        builder.include(point.toLatLng())
        return this
    }

    override fun build(): mapapi.LatLngBounds2 {
        // Google's build throws IllegalStateException if no point was included.
        val bounds = builder.build()
        return bounds.toVisibleRegion()
    }


}
