/*
 * Two-state flag telling whether place content exists or is empty.
 */
package place.marker

enum class PlaceContentState {
  Content,
  Empty,
}
