package map.bounds

import mapapi.Projection
import mapapi.VisibleRegion

/**
 * Each getVisibleRegion call wraps the projection's current region in a fresh adapter.
 */
class ProjectionAdapter(private val projection: mapapi.Projection) : Projection {
    override fun getVisibleRegion(): VisibleRegion = VisibleRegionAdapter(projection.visibleRegion)
}
