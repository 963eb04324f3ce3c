package mapapi

/**
 * A marker placed on the map.
 */
public interface Marker {
  public val tag: Any?

  public fun setIcon(icon: ProxyBitmapDescriptor<*>)

  /**
   * The tag may be null; it is read back through the tag property.
   */
  public fun setTag(tag: Any?)

  public fun remove()
}
