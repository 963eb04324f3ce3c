/*
 * Creates mapapi abstractions backed by Google Maps types, so callers depend only on the mapapi
 * interfaces. Each call returns a new adapter instance. createBounds converts its LatLng2 corners
 * with toLatLng before wrapping them.
 */
package map.bounds

import android.content.Context
import com.google.android.gms.maps.model.LatLngBounds
import mapapi.BitmapDescriptorFactory
import mapapi.CameraUpdateFactory
import mapapi.LatLng2
import mapapi.LatLngBounds2
import mapapi.LatLngBoundsBuilder
import mapapi.LocationSource
import mapapi.MapFragmentWrapper
import mapapi.MarkerOptions
import mapapi.PolylineBuilder

object MapFactory {
    fun createSource(): BitmapDescriptorFactory<*> = BitmapDescriptorAdapter()
    fun createOverlay(): CameraUpdateFactory<*> = CameraUpdateAdapter()
    /**
     * The Google Maps LatLngBounds constructor throws IllegalArgumentException when the southwest
     * latitude is greater than the northeast latitude.
     */
    fun createBounds(southWest: LatLng2, northeast: LatLng2): LatLngBounds2 =
        LatLngBoundsAdapter(LatLngBounds(southWest.toLatLng(), northeast.toLatLng()))
    fun createTracker(): LatLngBoundsBuilder = LatLngBoundsBuilderAdapter()
    fun createViewer(context: Context): LocationSource = FusedLocationAdapter(context)
    fun createPinSettings(): MapFragmentWrapper = MapFragmentAdapter()
    fun createTileProvider(): MarkerOptions = MarkerOptionsAdapter()
    fun createDisplay(): PolylineBuilder = PolygonOptionsAdapter()
}
