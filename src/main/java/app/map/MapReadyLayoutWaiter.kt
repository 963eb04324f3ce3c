package app.map

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import mapapi.MapFragmentWrapper
import mapapi.GoogleMap as MapInstance
import mapapi.OnMapReadyCallback
import java.lang.ref.WeakReference

/**
 * Ensures the map and the view it is embedded in are ready before firing the callback.
 */
class MapReadyLayoutWaiter(viewFragment: Fragment,
                           mapFragment: WeakReference<MapFragmentWrapper>,
                           devCallback: WeakReference<MapReadyCallback>
) : ViewTreeObserver.OnGlobalLayoutListener, OnMapReadyCallback {
    private var viewLaidOut = false
    private var mapLoaded = false
    private var map: MapInstance? = null
    private val mapFragmentRef: WeakReference<MapFragmentWrapper> = mapFragment
    private val callbackRef: WeakReference<MapReadyCallback> = devCallback
    private val viewRef: WeakReference<View> = WeakReference(viewFragment.requireView())

    init {
        waitForLayout()
    }

    interface MapReadyCallback {
        fun onMapReady(map: MapInstance)
    }

    private fun notifyIfReady() {
        // Fires once both conditions hold, whichever of the map or layout completes last.
        if (viewLaidOut && mapLoaded) {
            callbackRef.get()?.onMapReady(map
                ?: throw IllegalArgumentException("Required value was null."))
            // References are cleared after notifying, so later callbacks find nothing and the
            // callback cannot fire twice.
            callbackRef.clear()
            mapFragmentRef.clear()
            viewRef.clear()
        }
    }

    private fun View.hasSize() =  width != 0 && height != 0

    private fun waitForLayout() {
        // An already sized view needs no layout listener; it counts as laid out immediately.
        if (viewRef.get()?.hasSize() == true) {
            viewLaidOut = true
        } else {
            // Set ViewLaidOut when the layout is done
            viewRef.get()?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        }
        // The map is requested regardless of layout, so both waits run in parallel.
        mapFragmentRef.get()?.getMapAsync(this)
    }

    /*
     * Called when the map instance is ready
     */
    override fun onMapReady(map: MapInstance) {
        this.map = map
        mapLoaded = true
        notifyIfReady()
    }

    /*
     * Called by Android when the view tree has been laid out
     */
    override fun onGlobalLayout() {
        // Wait until there is an actual size for the map before proceeding
        if (viewRef.get()?.hasSize() == true) {
            viewLaidOut = true
            // The listener is removed once sized, so later layout passes do not repeat the check.
            viewRef.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            notifyIfReady()
        }
    }
}
