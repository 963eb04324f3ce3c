/*
 * Keeps an ordered list of request users and a separate total count, each in a replaying subject,
 * and every list edit copies the list, changes the copy and emits it. Only insertRequest and
 * removeRequest move the count, by one each, while upsertRequests leaves it alone, so
 * setTotalCount sets the base the others adjust.
 */
package app.bucketlist

import app.model2.User
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
class FriendRequestStoreImpl : FriendRequestStore {

  private val totalRequestsCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

  private var friendsSubject: BehaviorSubject<List<User>> = BehaviorSubject.createDefault(listOf())

  private fun copyFriends(): MutableList<User> {
    return ArrayList(requireNotNull(friendsSubject.value))
  }

  private fun totalCount(): Int {
    return requireNotNull(totalRequestsCountSubject.value)
  }

  override fun upsertRequests(requests: List<User>) {
    val oldRequests = this.copyFriends()
    requests.forEach { request ->
      val indexOfRequest = oldRequests.indexOf(oldRequests.firstOrNull { it.id == request.id })
      if (indexOfRequest != -1) {
        oldRequests[indexOfRequest] = request
      } else {
        oldRequests.add(request)
      }
    }
    friendsSubject.onNext(oldRequests)
  }

  override fun setTotalCount(count: Int) {
    totalRequestsCountSubject.onNext(count)
  }

  override fun insertRequest(index: Int, otherUser: User) {
    val friends = copyFriends()
    friends.add(index, otherUser)
    friendsSubject.onNext(friends)
    totalRequestsCountSubject.onNext(totalCount() + 1)
  }

  override fun clear() {
    friendsSubject.onNext(listOf())
    totalRequestsCountSubject.onNext(0)
  }

  override fun totalCountStream(): Observable<Int> {
    return totalRequestsCountSubject.hide()
  }

  override fun removeRequest(otherUserId: String): Int {
    val oldRequests = copyFriends()
    val indexOfRequest = oldRequests.indexOf(oldRequests.firstOrNull { it.id == otherUserId })
    // The id must be present, or the index is -1 and removeAt throws. Removing b from [a, b, c]
    // returns 1 and takes the count from 3 to 2.
    oldRequests.removeAt(indexOfRequest)
    friendsSubject.onNext(oldRequests)
    totalRequestsCountSubject.onNext(totalCount() - 1)
    return indexOfRequest
  }

  override fun friendsStream(): Observable<List<User>> {
    return friendsSubject.hide()
  }
}
