package app.map

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import java.lang.ref.WeakReference
import mapapi.GoogleMap
import mapapi.MapFragmentWrapper

/**
 * This LifecycleOwner provides a lifecycle for the map fragment shown inside an
 * androidx [Fragment].
 *
 * In particular it makes sure that the lifecycle only reaches STARTED when the map
 * is ready to receive interactions.
 *
 * This is done using the [MapReadyLayoutWaiter] to wait for the layout and map callback to be ready.
 * Furthermore, changes of the Lifecycle.State are published through the [LifecycleRegistry].
 *
 * @param viewFragment the [Fragment] containing the map.
 * @param mapFragment the map fragment whose readiness is awaited.
 * @param listener this callback (interface) can be used to set custom properties or functions
 * after the layout and the map callback are both accessible.
 */

class MapLifecycleOwner(private val viewFragment: Fragment, private val mapFragment: MapFragmentWrapper,
                        private val listener: MapReadyLayoutWaiter.MapReadyCallback) : LifecycleOwner, MapReadyLayoutWaiter.MapReadyCallback {

    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    private var googleMap: GoogleMap? = null
    private var mapReady = false
    private var mapReadyHelper : MapReadyLayoutWaiter? = null

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        mapReady = true
        // The waiter has finished its job; dropping it lets a later view creation start a fresh
        // one.
        mapReadyHelper = null
        // The lifecycle reaches STARTED only here, after both the layout and the map callback are
        // ready, so observers never see a map that cannot take interactions.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        listener.onMapReady(requireNotNull(this.googleMap))
    }

    init {
        val fragmentLifecycleCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // Only the given fragment counts; callbacks for other fragments in the same
                // manager are ignored.
                if(f == viewFragment){
                    // A recreated view needs a new layout, so readiness resets and the lifecycle
                    // falls back to CREATED until the new waiter calls onMapReady.
                    mapReady = false
                    lifecycleRegistry.currentState = Lifecycle.State.CREATED
                    // Weak references keep the waiter from holding the map fragment or this owner
                    // alive.
                    mapReadyHelper = MapReadyLayoutWaiter(
                            viewFragment,
                            WeakReference(mapFragment),
                            WeakReference(this@MapLifecycleOwner)
                    )
                }
            }

            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                if (f == viewFragment) lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f == viewFragment) fm.unregisterFragmentLifecycleCallbacks(this)
            }
        }
        // false limits the callbacks to fragments directly in this manager, not nested child
        // fragments.
        viewFragment.parentFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallback, false)
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }
}
