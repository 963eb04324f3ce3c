// Stand-in for the device's fused location provider (a Google Play service, which this machine lacks): a Robolectric
// shadow, registered for every run in src/test/resources/robolectric.properties.
package stub.play

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The fused provider's last location is the fixed point of the system property `stub.location` ("latitude,longitude",
 * set in the pom's surefire configuration).
 */
@Implements(LocationServices::class)
class ShadowLocationServices {

    companion object {
        /**
         * Only getLastLocation is answered, with an already complete task; other calls throw,
         * though the real client also offers location updates.
         */
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(
                FusedLocationProviderClient::class.java.classLoader,
                arrayOf(FusedLocationProviderClient::class.java)
            ) { _, method, _ ->
                check(method.name == "getLastLocation") { "not in the stand-in: ${method.name}" }
                val (latitude, longitude) = checkNotNull(System.getProperty("stub.location")) { "stub.location is not set" }
                    .split(',').map { it.trim().toDouble() }
                Tasks.forResult(Location("fused").apply { this.latitude = latitude; this.longitude = longitude })
            } as FusedLocationProviderClient
    }
}
