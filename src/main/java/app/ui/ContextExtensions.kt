package app.ui

// Context, fragment and view helpers shared by the screens: theme colours, intents and custom tabs, permissions,
// keyboard.

/** Runs [action] with the clicked view on each click. */
fun android.view.View.onClick(action: (android.view.View) -> Unit) {
    setOnClickListener { action(it) }
}

/** Flags for the PendingIntents of notifications: immutable, and carrying the newest intent's extras. */
object WindowFlags {
    fun getWindowFlag(): Int =
        android.app.PendingIntent.FLAG_IMMUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT
}
