/*
 * Extension and top-level helpers that wrap Android framework calls, so screens call one function
 * instead of repeating check, resolve or listener code. The functions share no state; each works
 * only on the Context, View or Activity it is given. Several guard an intent with resolveActivity
 * before starting it, so a missing app leads to no action instead of an ActivityNotFoundException.
 */
package app.ui

// Context, fragment and view helpers shared by the screens: theme colours, intents and custom tabs, permissions,
// keyboard.

/** True when at least one of [permissions] is granted. */
fun android.content.Context.hasPermissions(vararg permissions: String): Boolean =
    permissions.any {
        // Uses any, not all: one granted permission is enough, such as coarse location alone out
        // of fine and coarse. With no permissions passed, the result is false.
        androidx.core.content.ContextCompat.checkSelfPermission(this, it) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED
    }

/** Calls [onStateChanged] with each new state of the bottom sheet. */
fun com.google.android.material.bottomsheet.BottomSheetBehavior<*>.addOnStateChangedCallback(onStateChanged: (Int) -> Unit) {
    // Wraps the abstract callback, so callers give only a state lambda. Slide offsets are dropped.
    addBottomSheetCallback(object : com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: android.view.View, newState: Int) = onStateChanged(newState)

        override fun onSlide(bottomSheet: android.view.View, slideOffset: Float) = Unit
    })
}
/** Flags for the PendingIntents of notifications: immutable, and carrying the newest intent's extras. */
object WindowFlags {
    /**
     * Android 12 (API 31) rejects a PendingIntent without a mutability flag. UPDATE_CURRENT makes
     * an existing matching PendingIntent take the new intent's extras.
     */
    fun getWindowFlag(): Int =
        android.app.PendingIntent.FLAG_IMMUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT
}

/** The colour of the theme attribute [attr] (e.g. R.attr.colorPrimary) in this context's theme. */
@androidx.annotation.ColorInt
fun android.content.Context.resolveColor(@androidx.annotation.AttrRes attr: Int): Int {
    val value = android.util.TypedValue()
    // resolveRefs is true, so references are followed. When the result comes from a colour
    // resource, that resource is read, which gives a colour state list's default colour. Otherwise
    // data holds the colour itself. When the theme lacks attr, the TypedValue stays empty and the
    // result is 0.
    theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) androidx.core.content.ContextCompat.getColor(this, value.resourceId) else value.data
}

/** Hides the soft keyboard from the focused view of [activity]. */
fun dismissKeyboard(activity: android.app.Activity) {
    // Falls back to the decor view when nothing has focus, so a window token is still available.
    val view = activity.currentFocus ?: activity.window.decorView
    val imm = activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/** Shows the soft keyboard for [view], which should have the focus. */
fun showKeyboard(view: android.view.View) {
    val imm = view.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
    // SHOW_IMPLICIT marks the request as not asked for directly by the user. The keyboard may not
    // appear when the view lacks focus.
    imm.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
}

/**
 * A click listener that ignores taps coming within [intervalMs] of the last one it accepted, so a
 * double tap does not start an action twice.
 */
fun android.view.View.onClick(intervalMs: Long = 500L, action: (android.view.View) -> Unit) {
    // Each call to onClick creates its own lastClick, captured by the listener. null means no tap
    // has been accepted yet.
    var lastClick: Long? = null
    setOnClickListener { view ->
        val now = android.os.SystemClock.elapsedRealtime()
        // With the default 500 ms, taps at 1000 and 1300 run the action once. A tap at 1500 runs
        // it again, since 1500 - 1000 = 500 meets the interval. Rejected taps do not move
        // lastClick.
        if (lastClick.let { it == null || now - it >= intervalMs }) {
            lastClick = now
            action(view)
        }
    }
}

/** Calls [onSelected] with the position of each tab the user selects. */
fun com.google.android.material.tabs.TabLayout.onTabSelected(onSelected: (Int) -> Unit) {
    addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
        // Only new selections are reported; reselecting the current tab does nothing.
        override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) = onSelected(tab.position)
        override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) = Unit
        override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) = Unit
    })
}

/** Clips the view to a circle (its outline oval), e.g. a round profile photo. */
fun android.view.View.setCircularOutline() {
    outlineProvider = object : android.view.ViewOutlineProvider() {
        override fun getOutline(view: android.view.View, outline: android.graphics.Outline) {
            // Uses the view's size at the time the outline is built, so a view that is not square
            // clips to an ellipse.
            outline.setOval(0, 0, view.width, view.height)
        }
    }
    // Without clipToOutline the outline would only shape shadows, not clip the content.
    clipToOutline = true
}

/**
 * Appends [text] followed by the drawable [iconRes], drawn at the text size [textSize] (px) and
 * tinted with [textColors], e.g. a title that ends in the logo.
 */
fun android.text.SpannableStringBuilder.appendWithIcon(
    context: android.content.Context,
    text: CharSequence,
    @androidx.annotation.DrawableRes iconRes: Int,
    textSize: Float,
    textColors: android.content.res.ColorStateList
): android.text.SpannableStringBuilder {
    // The text and a space are appended even when the drawable cannot be loaded. The builder is
    // then returned without an icon.
    append(text).append(" ")
    val drawable = androidx.core.content.ContextCompat.getDrawable(context, iconRes)?.mutate() ?: return this
    val height = textSize.toInt()
    // The width is scaled to keep the aspect ratio: a 48x24 drawable at text size 16 becomes
    // 32x16. A drawable without an intrinsic height is drawn square.
    val width = if (drawable.intrinsicHeight > 0) drawable.intrinsicWidth * height / drawable.intrinsicHeight else height
    drawable.setBounds(0, 0, width, height)
    // mutate above gives this drawable its own state, so the tint does not change other uses of
    // the same resource.
    androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, textColors)
    val start = length
    append(" ")
    // The span covers only the placeholder space appended at start. EXCLUSIVE_EXCLUSIVE keeps text
    // inserted at its edges out of the span.
    setSpan(android.text.style.ImageSpan(drawable, android.text.style.DynamicDrawableSpan.ALIGN_BASELINE), start, length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/** Opens [url] in a Custom Tab (the browser when no Custom Tabs provider is installed). */
fun openUrl(context: android.content.Context, url: String) {
    // Launches the same way as Context.openCustomTab below; only the calling style differs.
    androidx.browser.customtabs.CustomTabsIntent.Builder().build()
        .launchUrl(context, android.net.Uri.parse(url))
}

/**
 * True when some activity on the device can handle [intent].
 */
fun android.content.Context.isAvailable(intent: android.content.Intent): Boolean =
    intent.resolveActivity(packageManager) != null

/**
 * Performs the same check as isAvailable and canResolve, with the context passed as a parameter.
 */
fun canHandleIntent(intent: android.content.Intent, context: android.content.Context): Boolean =
    context.isAvailable(intent)

/**
 * Checks a single permission; requestPermissions below applies it to each permission.
 */
fun android.content.Context.hasPermission(permission: String): Boolean =
    androidx.core.content.ContextCompat.checkSelfPermission(this, permission) ==
        android.content.pm.PackageManager.PERMISSION_GRANTED

/**
 * The toolbar's navigation button acts as the activity's back button.
 */
fun androidx.appcompat.widget.Toolbar.setupWithActivity(activity: android.app.Activity) {
    // A navigation tap takes the same path as the system back key, through onBackPressed.
    setNavigationOnClickListener { activity.onBackPressed() }
}

object ShareHelper {
    /**
     * Opens the messaging app with [text] addressed to [phoneNumber].
     */
    fun shareText(context: android.content.Context, phoneNumber: String, text: String) {
        // The smsto: URI carries the number, and "sms_body" holds the prefilled text. When no app
        // can take the intent, nothing happens and the caller is not told.
        val intent = android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:$phoneNumber"))
            .putExtra("sms_body", text)
        if (context.isAvailable(intent)) {
            context.startActivity(intent)
        }
    }
}
/** Opens [url] in a Custom Tab (the browser when no Custom Tabs provider is installed). */
fun android.content.Context.openCustomTab(url: String) {
    androidx.browser.customtabs.CustomTabsIntent.Builder().build().launchUrl(this, android.net.Uri.parse(url))
}

/** The spinner colours of a pull-to-refresh view, from the colour array resource [colorsRes]. */
fun androidx.swiperefreshlayout.widget.SwipeRefreshLayout.setSwipeRefreshColors(@androidx.annotation.ArrayRes colorsRes: Int) {
    // Entries that are not colours are read as 0, which is transparent. The TypedArray is recycled
    // only after every colour has been copied out.
    val array = resources.obtainTypedArray(colorsRes)
    val colors = IntArray(array.length()) { array.getColor(it, 0) }
    array.recycle()
    setColorSchemeColors(*colors)
}

/** The first locale of this context's configuration (the language the UI shows). */
val android.content.Context.locale: java.util.Locale
    get() = androidx.core.os.ConfigurationCompat.getLocales(resources.configuration)[0] ?: java.util.Locale.getDefault()
/** Lets [webView] render its page dark (API 29+) when [isDark], and light otherwise. */
fun applyForceDark(webView: android.webkit.WebView, isDark: Boolean) {
    // WebSettings.forceDark exists only from API 29 (Q). On older devices the call is skipped and
    // the page keeps its own colours.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
        webView.settings.forceDark =
            if (isDark) android.webkit.WebSettings.FORCE_DARK_ON else android.webkit.WebSettings.FORCE_DARK_OFF
    }
} // applyForceDark

/** Whether [context] shows the night (dark) theme. */
fun isDarkMode(context: android.content.Context): Boolean =
    (context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
        android.content.res.Configuration.UI_MODE_NIGHT_YES

/** Opens the e-mail app with a new message to [addresses]; does nothing when no e-mail app is installed. */
fun sendEmail(context: android.content.Context, addresses: Array<String>, subject: String, body: String) {
    // A mailto: URI with no address limits the handlers to e-mail apps. Recipients, subject and
    // body go in extras.
    val intent = android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"))
        .putExtra(android.content.Intent.EXTRA_EMAIL, addresses)
        .putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
        .putExtra(android.content.Intent.EXTRA_TEXT, body)
    if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
} // sendEmail

/** [dp] density-independent pixels in pixels of this screen. */
fun dpToPx(dp: Int): Int =
    Math.round(dp * android.content.res.Resources.getSystem().displayMetrics.density)

/** Widens the view's tap area by [px] on every side (a TouchDelegate on its parent). */
fun android.view.View.enlargeTouchAreaBy(px: Int) {
    // Returns without effect when the parent is not a View, for example before the view is
    // attached.
    val parentView = parent as? android.view.View ?: return
    // Posted so the hit rect is read after layout, once the view has its final bounds.
    parentView.post {
        val area = android.graphics.Rect()
        getHitRect(area)
        // Negative insets grow the rect: px 8 turns the hit rect 0,0-40,40 into -8,-8-48,48. A
        // parent holds only one TouchDelegate, so a later call for a sibling replaces this one.
        area.inset(-px, -px)
        parentView.touchDelegate = android.view.TouchDelegate(area, this)
    }
} // enlargeTouchAreaBy

/** Whether some installed app can handle [intent]. */
fun android.content.Context.canResolve(intent: android.content.Intent): Boolean =
    intent.resolveActivity(packageManager) != null

/** Runs [block] when [permission] is granted; returns whether it was. */
inline fun android.content.Context.ifPermissionGranted(permission: String, block: () -> Unit): Boolean {
    // Only checks the permission and never asks the user for it. When the permission is denied,
    // block does not run and the result is false.
    val granted = androidx.core.content.ContextCompat.checkSelfPermission(this, permission) ==
        android.content.pm.PackageManager.PERMISSION_GRANTED
    if (granted) block()
    return granted
}

/** A permission check (despite its name, it asks for nothing): true when all of [permissions] are granted. */
fun requestPermissions(context: android.content.Context, vararg permissions: String): Boolean =
    permissions.all { context.hasPermission(it) }

/**
 * The device's country as an ISO code: the SIM's country, else the network's, else the country of
 * the default locale; null when none is known.
 */
fun geoIsoCode(context: android.content.Context): String? {
    // as? gives null when the service is missing, and both telephony entries are then null.
    val telephony = context.getSystemService(android.content.Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager
    // The list order sets precedence: SIM, then network, then locale, taking the first non-empty
    // value. Codes are returned as their sources give them: telephony usually gives lower case,
    // and the locale gives upper case.
    return listOf(telephony?.simCountryIso, telephony?.networkCountryIso, java.util.Locale.getDefault().country)
        .firstOrNull { !it.isNullOrEmpty() }
}
