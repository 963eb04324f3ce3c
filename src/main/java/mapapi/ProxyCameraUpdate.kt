/*
 * Value wrapper around a platform camera update passed to moveCamera and animateCamera. Equality
 * and hash depend only on the wrapped value, and a null value hashes to 0.
 */
package mapapi

/**
 * Wraps a platform camera update of type `T`.
 */
public class ProxyCameraUpdate<T>(
  public val `value`: T,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is ProxyCameraUpdate<*>) {
      return false
    }
    if (value != other.value) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = value?.hashCode() ?: 0
    return result
  }

  override fun toString(): String {
    return "ProxyCameraUpdate(value=$value)"
  }
}
