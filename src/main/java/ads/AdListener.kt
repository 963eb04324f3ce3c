/*
 * Callbacks for an ad finishing loading and its height changing.
 */
package ads

interface AdListener {

    fun onAdLoaded()

    fun onHeightChanged(height: Int)
}
