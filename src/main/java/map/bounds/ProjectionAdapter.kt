/*
 * Wraps a Google Projection, returning a new VisibleRegionAdapter over its visible region on each
 * read.
 */
package map.bounds

import mapapi.Projection
import mapapi.VisibleRegion

class ProjectionAdapter(private val projection: com.google.android.gms.maps.Projection) : Projection {
    override val visibleRegion: VisibleRegion get() = VisibleRegionAdapter(projection.visibleRegion)
}
