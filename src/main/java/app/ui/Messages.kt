package app.ui

// Snackbar, toast and dialog helpers shared by the screens.
