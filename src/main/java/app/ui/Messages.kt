/*
 * User feedback helpers for activities, fragments and views: snackbars, toasts and Material alert
 * dialogs, each built and shown in one call with the caller's lambdas wired to the buttons.
 * Nothing is stored, and every call makes a fresh Snackbar, Toast or dialog. The fragment variants
 * need the fragment's view or context to exist at the moment they are called.
 */
package app.ui

// Snackbar, toast and dialog helpers shared by the screens.

/** A short snackbar with the text [textRes] on this fragment's view. */
fun androidx.fragment.app.Fragment.showSnackbar(@androidx.annotation.StringRes textRes: Int) {
    // requireView throws IllegalStateException when the fragment has no view yet, or no longer has
    // one. So this works only between view creation and view destruction.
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
    // The button listener receives the dialog and the which-button value. The dialog dismisses
    // itself after the click.
    com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveBtnText, onPositive)
        .show()
}

/** A long snackbar on this view with one action button ([actionRes], "Retry" by default). */
fun android.view.View.showSnackbarWithAction(
    text: CharSequence,
    @androidx.annotation.StringRes actionRes: Int = app.gohere.kilivilla.R.string.retry,
    action: () -> Unit
) {
    com.google.android.material.snackbar.Snackbar.make(this, text, com.google.android.material.snackbar.Snackbar.LENGTH_LONG)
        .setAction(actionRes) { action() }
        .show()
}
/** Asks the user to sign in: "Sign in" calls [onSignIn]; cancelling the dialog calls [onNotLoggedIn]. */
fun android.app.Activity.showSignInDialog(onNotLoggedIn: () -> Unit = {}, onSignIn: () -> Unit) {
    // Sign in runs onSignIn. Cancel, and a cancellation such as a back press or a tap outside,
    // both run onNotLoggedIn. Each path runs once, since a button click dismisses the dialog
    // rather than cancelling it.
    com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
        .setTitle(app.gohere.kilivilla.R.string.login_prompt_title)
        .setMessage(app.gohere.kilivilla.R.string.login_prompt_subtitle)
        .setPositiveButton(app.gohere.kilivilla.R.string.sign_in) { _, _ -> onSignIn() }
        .setNegativeButton(app.gohere.kilivilla.R.string.cancel) { _, _ -> onNotLoggedIn() }
        .setOnCancelListener { onNotLoggedIn() }
        .show()
} // showSignInDialog

/** A toast with the text [textRes]. */
fun android.content.Context.showToast(@androidx.annotation.StringRes textRes: Int, duration: Int = android.widget.Toast.LENGTH_SHORT) =
    android.widget.Toast.makeText(this, textRes, duration).show()

/** A toast with [text]. */
fun android.content.Context.showToast(text: String, duration: Int = android.widget.Toast.LENGTH_SHORT) =
    android.widget.Toast.makeText(this, text, duration).show()

/** A two-button confirmation dialog; [onConfirm] runs when the positive button is tapped. */
fun showConfirmationDialog(
    activity: android.app.Activity,
    title: String,
    message: String,
    negative: String,
    positive: String,
    onConfirm: (android.content.DialogInterface, Int) -> Unit
) {
    // A null negative listener means that button only dismisses the dialog. onConfirm is passed
    // the positive click's dialog and which-button value.
    com.google.android.material.dialog.MaterialAlertDialogBuilder(activity)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(negative, null)
        .setPositiveButton(positive) { dialog, which -> onConfirm(dialog, which) }
        .show()
}

/**
 * Explains why [permission] is needed and, on confirmation, opens the app's system settings, where
 * a permanently denied permission can still be granted.
 */
fun android.app.Activity.showPermissionSettingsDialog(permission: String, message: String) {
    // Uri.fromParts builds package:<packageName>, which the application-details settings action
    // needs in order to open this app's page.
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

/** A short snackbar with [text] on [view]. */
fun showSnackbar(view: android.view.View, text: CharSequence) {
    com.google.android.material.snackbar.Snackbar.make(view, text, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show()
}

/**
 * Both fragment overloads compile to showSnackbarOn for Java callers, who tell them apart by the
 * Int or CharSequence parameter.
 */
@JvmName("showSnackbarOn")
fun showSnackbar(fragment: androidx.fragment.app.Fragment, @androidx.annotation.StringRes textRes: Int) =
    fragment.showSnackbar(textRes)

@JvmName("showSnackbarOn")
fun showSnackbar(fragment: androidx.fragment.app.Fragment, text: CharSequence) {
    // Unlike the resource-id variant, which is short, this text variant shows for LENGTH_LONG.
    com.google.android.material.snackbar.Snackbar
        .make(fragment.requireView(), text, com.google.android.material.snackbar.Snackbar.LENGTH_LONG)
        .show()
}

/**
 * Resolves to the Fragment overload because a Fragment is not a View, so this shows a long
 * snackbar.
 */
fun androidx.fragment.app.Fragment.showSnackbar(text: CharSequence) = showSnackbar(this, text)

/**
 * A short text message; [duration] is a Toast duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG).
 */
fun androidx.fragment.app.Fragment.showMessage(text: CharSequence, duration: Int = android.widget.Toast.LENGTH_SHORT) {
    // requireContext throws IllegalStateException when the fragment is not attached to a context.
    android.widget.Toast.makeText(requireContext(), text, duration).show()
}
