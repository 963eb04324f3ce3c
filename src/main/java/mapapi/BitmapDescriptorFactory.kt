package mapapi

import android.graphics.Bitmap

/**
 * Creates [ProxyBitmapDescriptor]s from bitmaps.
 */
public interface BitmapDescriptorFactory<T> {
  /**
   * Wraps the given bitmap as a descriptor for the platform type T.
   */
  public fun fromBitmap2(image: Bitmap): ProxyBitmapDescriptor<T>
}
