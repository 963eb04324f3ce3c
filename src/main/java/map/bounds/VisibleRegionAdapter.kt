/*
 * Exposes a Google Maps VisibleRegion through the mapapi interface, wrapping its bounds again each
 * time they are read.
 */
package map.bounds

import mapapi.LatLngBounds2
import mapapi.VisibleRegion
import com.google.android.gms.maps.model.VisibleRegion as j_2

class VisibleRegionAdapter(private val visibleRegion: j_2) : VisibleRegion {
    override val latLngBounds: LatLngBounds2
        get() = visibleRegion.latLngBounds.toVisibleRegion()
}
