package app.model2

/**
 * A user with the counters of their profile.
 */
data class UserRecord(
        val user: User,
        val followersCount: Int?,
        val followingCount: Int?,
        val reviewCount: Int
) {
    /**
     * Special accounts (such as the app's own) come without follow counts and cannot be followed.
     */
    val isSpecialUser: Boolean
        get() = followersCount == null || followingCount == null
}

