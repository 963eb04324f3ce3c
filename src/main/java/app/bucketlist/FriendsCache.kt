package app.bucketlist

import app.model2.User
import java.util.concurrent.ConcurrentHashMap

/**
 * A simple cache for storing the result values based on key [query].
 */
class FriendsCache {
    // FIXME: This cache does not have max size and will grow over time.
    private val cache = ConcurrentHashMap<String, List<User>>()

    /**
     * Returns null on a cache miss, which differs from a cached empty list.
     */
    fun getFriends(query: String): List<User>? {
        return cache[query]
    }

    /**
     * Overwrites any earlier result stored for the same query.
     */
    fun putFriends(query: String, friends: List<User>) {
        cache[query] = friends
    }
}
