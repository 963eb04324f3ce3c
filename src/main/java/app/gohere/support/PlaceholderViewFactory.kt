/*
 * Supplies an empty View as every marker's info contents and no custom info window.
 */
package app.gohere.support

import android.content.Context
import android.view.View
import mapapi.InfoWindowAdapter
import mapapi.Marker

class PlaceholderViewFactory(private val context: Context) : InfoWindowAdapter {
    override fun getInfoContents(marker: Marker?): View {
        return View(context)
    }

    override fun getInfoWindow(marker: Marker?): View? = null
}
