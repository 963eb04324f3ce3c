/*
 * Carries a search hit from an outside provider, with an optional category and distance. Its id
 * only mirrors lookupId.
 */
package app.model2

/**
 * A place found at an outside provider, not yet imported; lookupId is its id there.
 */
data class ExternalPlace(
        val lookupId: String,
        val providerId: Int,
        val title: String,
        val address: String,
        val category: Category?,
        val distance: Double?
) {
    val id: String
        get() = lookupId
}
