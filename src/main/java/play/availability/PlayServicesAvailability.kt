/*
 * Holds one GoogleApiAvailability instance, fetched lazily on first use. checkAvailability turns
 * its raw status code into an AvailabilityStatus through fromStatusCode, and showErrorDialog asks
 * it to make Play services available for the activity.
 */
package play.availability

import android.app.Activity
import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability
import playservices.AvailabilityStatus

object PlayServicesAvailability {

    private val apiLazy by lazy { GoogleApiAvailability.getInstance() }

    private val availabilityApi get() = apiLazy

    fun checkAvailability(context: Context): AvailabilityStatus {
        return fromStatusCode(
            availabilityApi.isGooglePlayServicesAvailable(context)
        )
    }

    fun showErrorDialog(activity: Activity) {
        availabilityApi.makeGooglePlayServicesAvailable(activity)
    }
}
