/*
 * Attaches one click listener to every view the ConstraintLayout Group references, looking each
 * view up by id from the root view.
 */
package app.ui

import android.view.View
import androidx.constraintlayout.widget.Group

fun Group.setOnClickListenerForReferencedIds(listener: (View) -> Unit) {
    for (referencedId in referencedIds) {
        val view = rootView.findViewById<View>(referencedId)
        view.setOnClickListener(listener)
    }
}
