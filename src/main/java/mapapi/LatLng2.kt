/*
 * Immutable latitude and longitude value with equality over both doubles. Its Parcelable support
 * writes latitude and then longitude, and reads them back in the same order through the Parcel
 * constructor and the CREATOR companion.
 */
package mapapi

import android.os.Parcel
import android.os.Parcelable

/**
 * A point given by latitude and longitude in degrees.
 *
 * Constructor arguments are available as properties [LatLng2.latitude] and
 * [LatLng2.longitude].
 */
public class LatLng2(
  public val latitude: Double,
  public val longitude: Double,
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is LatLng2) {
      return false
    }
    if (latitude != other.latitude) {
      return false
    }
    return longitude == other.longitude
  }

  override fun hashCode(): Int {
    var result = latitude.hashCode()
    // The hash mixes both coordinates with a multiplier of 31.
    result = result.times(31)
    result = result.plus(longitude.hashCode())
    return result
  }

  override fun toString(): String {
    return "LatLng(latitude=$latitude, longitude=$longitude)"
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeDouble(latitude)
    dest.writeDouble(longitude)
  }

  /**
   * Must read in the order writeToParcel writes, latitude first and then longitude, or the
   * coordinates come back swapped.
   */
  public constructor(parcel: Parcel) : this(
    parcel.readDouble(),
    parcel.readDouble()
  )

  public companion object CREATOR : Parcelable.Creator<LatLng2> {
    public override fun createFromParcel(parcel: Parcel): LatLng2 {
      return LatLng2(parcel)
    }

    public override fun newArray(size: Int): Array<LatLng2?> {
      return arrayOfNulls(size)
    }
  }
}
