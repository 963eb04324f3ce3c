// Stand-in for Google Play services on this machine (Robolectric has none): a Robolectric shadow, registered for
// every run in src/test/resources/robolectric.properties.
package stub.play

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Play services are installed and up to date. */
@Implements(GoogleApiAvailability::class)
class ShadowGoogleApiAvailability {

    /**
     * Always SUCCESS; the real method checks the installed Play services.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
