/*
 * Builder-style marker options: each setter returns MarkerOptions, so calls chain before the
 * result goes to GoogleMap.addMarker.
 */
package mapapi

/**
 * Options for adding a [Marker].
 */
public interface MarkerOptions {
  public fun icon(icon: ProxyBitmapDescriptor<*>?): MarkerOptions

  public fun position(position: LatLng2): MarkerOptions

  public fun visible(visible: Boolean): MarkerOptions

  public fun zIndex(zIndex: Int): MarkerOptions

  public fun title(title: String): MarkerOptions
}
