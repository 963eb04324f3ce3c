package app.ui

// Snackbar, toast and dialog helpers shared by the screens.

/** A short snackbar with the text [textRes] on this fragment's view. */
fun androidx.fragment.app.Fragment.showSnackbar(@androidx.annotation.StringRes textRes: Int) {
    com.google.android.material.snackbar.Snackbar
        .make(requireView(), textRes, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT)
        .show()
}

/** An alert dialog with [title], [message] and one positive button, which calls [onPositive]. */
fun android.app.Activity.showAlertDialog(
    title: String,
    message: String,
    positiveBtnText: String,
    onPositive: (android.content.DialogInterface, Int) -> Unit
) {
    com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveBtnText, onPositive)
        .show()
}
