package app.ui

// LiveData combiners and lifecycle-bound Rx subscriptions shared by the view models and screens.
