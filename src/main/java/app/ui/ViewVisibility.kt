/*
 * Visibility shortcuts for views: GONE frees the view's layout space, while INVISIBLE keeps it.
 */
package app.ui

import android.view.View

fun View.setVisible() {
    visibility = View.VISIBLE
}

/** Shows the view when [visible], else removes it from the layout. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}
