package app.ui

// Snackbar, toast and dialog helpers shared by the screens.

/**
 * Explains why [permission] is needed and, on confirmation, opens the app's system settings, where
 * a permanently denied permission can still be granted.
 */
fun android.app.Activity.showPermissionSettingsDialog(permission: String, message: String) {
    com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
        .setMessage(message)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            startActivity(
                android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.fromParts("package", packageName, null))
            )
        }
        .show()
}

/** A dialog with a cancel button ([negativeBtnText], closes) and a positive button. */
fun android.app.Activity.showAlertDialog(
    title: String,
    message: String,
    negativeBtnText: String,
    positiveBtnText: String,
    onPositive: (android.content.DialogInterface, Int) -> Unit
) {
    com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(negativeBtnText, null)
        .setPositiveButton(positiveBtnText, onPositive)
        .show()
}
