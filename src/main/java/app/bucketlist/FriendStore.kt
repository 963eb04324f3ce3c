package app.bucketlist

import app.model2.User
import io.reactivex.Observable
interface FriendStore {

  /** This updates an existing or set of existing friends with the given user. */
  fun setFriends(friends: List<User>)

  fun friendsStream(): Observable<List<User>>

  fun clear()

  /**
   * Returns the number of friends held in memory.
   */
  fun getCount(): Int
}
