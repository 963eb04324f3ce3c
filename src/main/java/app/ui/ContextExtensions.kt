package app.ui

// Context, fragment and view helpers shared by the screens: theme colours, intents and custom tabs, permissions,
// keyboard.
