/*
 * Supplies the device's last known location from the Play Services fused location client, wrapped
 * as a Task2.
 */
package map.bounds

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.google.android.gms.location.LocationServices
import mapapi.LocationSource
import mapapi.Task2

/**
 * [LocationSource] implementation for Google Play Services
 */
class FusedLocationAdapter(context: Context) : LocationSource {

    override val lastLocation: Task2<Location>
        /**
         * Lint's permission check is suppressed, so callers must hold location permission before
         * reading this.
         */
        @SuppressLint("MissingPermission")
        get() = TaskResult(locationClient.lastLocation)

    private val locationClient = LocationServices.getFusedLocationProviderClient(context)
}
