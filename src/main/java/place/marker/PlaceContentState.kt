package place.marker

/**
 * Whether a place screen has content to show or is empty.
 */
internal enum class PlaceContentState {
  Content,
  Empty,
}
