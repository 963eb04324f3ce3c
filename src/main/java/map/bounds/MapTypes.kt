package map.bounds

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import mapapi.LatLng2
import mapapi.LatLngBounds2

fun LatLng2.toLatLng(): LatLng = LatLng(latitude, longitude)

fun LatLngBounds2.toLatLngBounds(): LatLngBounds = LatLngBounds(
    southwest.toLatLng(),
    northeast.toLatLng())

/**
 * The order latitude, longitude must match LatLng2's latitude and longitude parameters.
 */
fun LatLng.toCoordinate(): LatLng2 = LatLng2(latitude, longitude)

/**
 * This wraps the bounds in an adapter and copies no coordinates.
 */
fun LatLngBounds.toVisibleRegion(): LatLngBounds2 = LatLngBoundsAdapter(this)
