package app.ui

import app.model2.BucketListInfo

// Kept apart from DataExtensions.kt until BucketListInfo joins the build; move it there then.

/** True when one of the bucket lists holds the place. */
fun List<BucketListInfo>.containsPlaceId(placeId: String): Boolean =
    any { it.containsPlace(placeId) }
