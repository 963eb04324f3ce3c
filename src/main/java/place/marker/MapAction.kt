package place.marker

import mapapi.LatLng2
import mapapi.LatLngBounds2

/**
 * A camera change the nearby map view model asks the map to make.
 */
sealed class MapAction {

    /** Animates the camera to [location], keeping the zoom. */
    data class CenterOn(val location: LatLng2) : MapAction()

    /** Animates the camera to show [bounds]. */
    data class ZoomToBounds(val bounds: LatLngBounds2) : MapAction()

    /** Moves the camera at once to show [bounds] (the start region). */
    data class ShowRegion(val bounds: LatLngBounds2) : MapAction()
}
