/*
 * Collects points in Google PolygonOptions behind the app's PolylineBuilder, converting
 * coordinates both ways.
 */
package map.bounds

import com.google.android.gms.maps.model.PolygonOptions
import mapapi.PolylineBuilder

class PolygonOptionsAdapter : PolylineBuilder {

    private val polygonOptions = PolygonOptions()
    /**
     * Appends; earlier points stay.
     */
    override fun addAll(points: Iterable<mapapi.LatLng2>): PolylineBuilder = apply { polygonOptions.addAll(points.map { it.toLatLng() }) }
    override val points get() = polygonOptions.points.map { it.toCoordinate() }
}
