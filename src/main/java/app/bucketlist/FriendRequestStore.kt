package app.bucketlist

import app.model2.User
import io.reactivex.Observable
interface FriendRequestStore {

  /** This updates an existing or set of existing requests with the given user. */
  fun upsertRequests(requests: List<User>)

  /** This updates the current total cache with the given count. */
  fun setTotalCount(count: Int)

  /** This inserts a request at the given index. */
  fun insertRequest(index: Int, otherUser: User)

  fun clear()

  fun totalCountStream(): Observable<Int>

  /**
   * Returns the position the request had before it was removed.
   */
  fun removeRequest(otherUserId: String): Int

  fun friendsStream(): Observable<List<User>>
}
