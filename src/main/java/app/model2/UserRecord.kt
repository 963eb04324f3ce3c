package app.model2

/**
 * A user with the counters of their profile.
 */
data class UserRecord(
        val user: User,
        val followersCount: Int?,
        val followingCount: Int?,
        val reviewCount: Int
)
