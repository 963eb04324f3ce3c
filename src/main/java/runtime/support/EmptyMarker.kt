/*
 * Declares an internal singleton with no members, distinct from every other value.
 */
package runtime.support

internal object EmptyMarker
