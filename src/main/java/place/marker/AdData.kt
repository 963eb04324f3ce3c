/*
 * Holds an optional city and country pair; either may be null.
 */
package place.marker

data class AdData(val city: String?, val country: String?)
