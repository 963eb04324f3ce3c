package app.ui

// Small data helpers shared by the view models and screens.
