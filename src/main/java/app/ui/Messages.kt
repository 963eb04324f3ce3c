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

@JvmName("showSnackbarOn")
fun showSnackbar(fragment: androidx.fragment.app.Fragment, @androidx.annotation.StringRes textRes: Int) =
    fragment.showSnackbar(textRes)

@JvmName("showSnackbarOn")
fun showSnackbar(fragment: androidx.fragment.app.Fragment, text: CharSequence) {
    com.google.android.material.snackbar.Snackbar
        .make(fragment.requireView(), text, com.google.android.material.snackbar.Snackbar.LENGTH_LONG)
        .show()
}

fun androidx.fragment.app.Fragment.showSnackbar(text: CharSequence) = showSnackbar(this, text)

fun androidx.fragment.app.Fragment.showToast(@androidx.annotation.StringRes textRes: Int) {
    android.widget.Toast.makeText(requireContext(), textRes, android.widget.Toast.LENGTH_SHORT).show()
}

fun androidx.fragment.app.Fragment.showToast(text: CharSequence) {
    android.widget.Toast.makeText(requireContext(), text, android.widget.Toast.LENGTH_SHORT).show()
}

/**
 * A short text message; [duration] is a Toast duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG).
 */
fun androidx.fragment.app.Fragment.showMessage(text: CharSequence, duration: Int = android.widget.Toast.LENGTH_SHORT) {
    android.widget.Toast.makeText(requireContext(), text, duration).show()
}
