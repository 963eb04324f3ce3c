/*
 * Wraps a map fragment and hands callers a GoogleMapAdapter once Google's asynchronous map is
 * ready.
 */
package map.bounds

import androidx.fragment.app.Fragment
import com.google.android.gms.maps.SupportMapFragment
import mapapi.MapFragmentWrapper
import mapapi.OnMapReadyCallback

/**
 * Facade over SupportMapFragment.
 *
 * @property fragment the wrapped fragment
 */
class MapFragmentAdapter(override val fragment: Fragment = SupportMapFragment()) :
    MapFragmentWrapper {

    /**
     * A fragment passed in that is not a SupportMapFragment makes this cast fail when getMapAsync
     * runs.
     */
    private val map get() = fragment as SupportMapFragment

    override fun getMapAsync(callback: OnMapReadyCallback) =
        map.getMapAsync { googleMap -> callback.onMapReady(GoogleMapAdapter(googleMap)) }

}
