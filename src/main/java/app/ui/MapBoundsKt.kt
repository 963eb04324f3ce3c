/*
 * Provides geometry helpers for map points and bounds on top of SphericalGeometry. They cover
 * distances between points or between bounds centres, a box around a point, corner and diagonal
 * measures, and bounds built by folding points into a MapFactory tracker. boundsAround depends on
 * boundsOf, and halfDiagonalMeters depends on diagonalLength and the two corner properties.
 */
package app.ui

import app.model2.Direction
import map.bounds.MapFactory
import mapapi.LatLng2
import mapapi.LatLngBounds2
import mapapi.SphericalGeometry
import kotlin.math.roundToInt

fun LatLngBounds2.distanceBetween(other: LatLngBounds2) =
    SphericalGeometry.computeDistance(
        center,
        other.center
    )

fun LatLng2.boundsAround(distance: Double = 3_000.0): LatLngBounds2 {
    val center = this

    // Offsets at bearings 45 and 225 give a north-east and a south-west corner, each the given
    // distance (3000 by default) from the centre along the diagonal.
    val cornersLatLng = listOf(
        SphericalGeometry.computeOffset(center, distance, 45.0),
        SphericalGeometry.computeOffset(center, distance, 225.0)
    )

    return cornersLatLng.boundsOf()
}

fun LatLngBounds2.contains(other: LatLngBounds2) =
    contains(other.northeast) && contains(other.southwest)

fun LatLng2.distanceBetween(other: LatLng2) =
    SphericalGeometry.computeDistance(
        this,
        other
    )

/**
 * Takes the longer of the two diagonals, each from one corner to the opposite one.
 */
val LatLngBounds2.diagonalLength: Double get() {
    return Math.max(
        southwest.distanceBetween(northeast),
        topLeftCorner.distanceBetween(bottomRightCorner)
    )
}

/**
 * Gives the latitude span in degrees; for example, corners at latitudes 52.4 and 52.3 give 0.1.
 */
val LatLngBounds2.width: Double get() =
    northeast.latitude - southwest.latitude

/**
 * Gives the longitude span in degrees as a plain subtraction of the corner longitudes.
 */
val LatLngBounds2.height: Double get() =
    northeast.longitude - southwest.longitude


val LatLngBounds2.topLeftCorner: LatLng2 get() =
    LatLng2(northeast.latitude, southwest.longitude)

val LatLngBounds2.bottomRightCorner: LatLng2 get() =
    LatLng2(southwest.latitude, northeast.longitude)

val LatLngBounds2.centerDistance: Double get() =
    SphericalGeometry.computeDistance(northeast, southwest)

/**
 * Halves the diagonal and rounds to an integer; for example, a diagonal of 5001.0 gives 2500.5,
 * which rounds up to 2501.
 */
val LatLngBounds2.halfDiagonalMeters: Int get() =
    (diagonalLength / 2).roundToInt()

fun LatLng2.offsetByBearing(bearing: Direction, distance: Double) =
    SphericalGeometry.computeOffset(this, distance, bearing.degrees)

/**
 * Starts from a fresh MapFactory tracker and passes the tracker returned by each include on to the
 * next point, then builds bounds that enclose them all.
 */
fun Collection<LatLng2>.boundsOf(): LatLngBounds2 =
    fold(MapFactory.createTracker()) { tracker, latLng -> tracker.include(latLng) }
       .build()

/** The bitmap as a marker icon of the map. */
fun android.graphics.Bitmap.toMarkerIcon(): mapapi.ProxyBitmapDescriptor<*> =
    MapFactory.createSource().fromBitmap2(this)
