package app.model2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How the authentication screen is shown and what it does when done.
 */
@Parcelize
data class AuthConfig(
    val showToolbar: Boolean = false,
    val startWithLogin: Boolean = false,
    val backButtonLogin: Boolean = false,
    val navigateToHomeAfterCompletion: Boolean = false,
    val optional: Boolean = false
) : Parcelable
