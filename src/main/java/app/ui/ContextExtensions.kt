package app.ui

// Context, fragment and view helpers shared by the screens: theme colours, intents and custom tabs, permissions,
// keyboard.

/** True when at least one of [permissions] is granted. */
fun android.content.Context.hasPermissions(vararg permissions: String): Boolean =
    permissions.any {
        androidx.core.content.ContextCompat.checkSelfPermission(this, it) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED
    }

/** Calls [onStateChanged] with each new state of the bottom sheet. */
fun com.google.android.material.bottomsheet.BottomSheetBehavior<*>.addOnStateChangedCallback(onStateChanged: (Int) -> Unit) {
    addBottomSheetCallback(object : com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: android.view.View, newState: Int) = onStateChanged(newState)

        override fun onSlide(bottomSheet: android.view.View, slideOffset: Float) = Unit
    })
}
