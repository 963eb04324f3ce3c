/*
 * Geometry helpers for LatLng2 points. Distance is delegated to the platform's
 * Location.distanceBetween, while offsets are computed directly with spherical trigonometry.
 */
package mapapi

import android.location.Location
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Distance and offset helpers for [LatLng2] points on a sphere.
 */
public object SphericalGeometry {
  public fun computeDistance(from: LatLng2, to: LatLng2): Double {
    val results = FloatArray(1)
    Location.distanceBetween(
      /* startLatitude = */from.latitude,
      /* startLongitude = */from.longitude,
      /* endLatitude = */to.latitude,
      /* endLongitude = */to.longitude,
      /* results = */results,
    )
    // distanceBetween writes the distance in metres into index 0 as a float, which is widened here
    // to Double.
    return results.firstOrNull()?.toDouble() ?: 0.0
  }

  /**
   * Returns the point [distance] metres away from [from] along [heading] degrees.
   */
  public fun computeOffset(from: LatLng2, distance: Double, heading: Double): LatLng2 {
    // R is the Earth's mean radius in metres, so dR is the angular distance in radians; a distance
    // of 6371009 m gives 1 radian.
    val R = 6371009.0
    val dR = distance / R
    val headingRadians = Math.toRadians(heading)
    val fromLatRadians = Math.toRadians(from.latitude)
    val fromLonRadians = Math.toRadians(from.longitude)
    val cosDistance = cos(dR)
    val sinDistance = sin(dR)
    val sinFromLatitude = sin(fromLatRadians)
    val cosFromLatitude = cos(fromLatRadians)
    val sinLatitude = cosDistance * sinFromLatitude + sinDistance * cosFromLatitude * cos(
      headingRadians,
    )
    // With a heading of 0 the sine term is zero, so dLon is 0 and only latitude changes; the
    // resulting longitude is not normalised into -180..180.
    val dLon =
      atan2(sinDistance * cosFromLatitude * sin(headingRadians), cosDistance - sinFromLatitude * sinLatitude)
    return LatLng2(Math.toDegrees(asin(sinLatitude)), Math.toDegrees(fromLonRadians + dLon))
  }
}
