/*
 * Keeps a merged friend list in a replaying subject: setFriends replaces entries whose id matches
 * and appends the rest, so only clear makes the list shorter.
 */
package app.bucketlist

import app.model2.User
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
class FriendStoreImpl : BucketListLocalSource, BucketListDataSource {

  private var friendsSubject: BehaviorSubject<List<User>> = BehaviorSubject.createDefault(listOf())

  private fun copyFriends(): ArrayList<User> {
    return ArrayList(requireNotNull(friendsSubject.value))
  }

  override fun setFriends(friends: List<User>) {
    val oldFriends = copyFriends()
    friends.forEach { friend ->
      val indexOfFriend = oldFriends.indexOf(oldFriends.firstOrNull { it.id == friend.id })
      if (indexOfFriend != -1) {
        oldFriends[indexOfFriend] = friend
      } else {
        oldFriends.add(friend)
      }
    }
    friendsSubject.onNext(oldFriends)
  }

  override fun friendsStream(): Observable<List<User>> {
    return friendsSubject.hide()
  }

  override fun clear() {
    friendsSubject.onNext(listOf())
  }

  override fun getCount(): Int {
    // Reads the size of the current list, or 0 if the subject holds no value.
    return friendsSubject.value?.size ?: 0
  }
}
