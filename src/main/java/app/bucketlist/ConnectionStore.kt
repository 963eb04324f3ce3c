/*
 * Keeps the latest connection status per user id in a replaying subject, so new observers get the
 * current map at once. Every change copies the current map, edits the copy and emits it, and the
 * emitted map is not edited again by this class. A user with no entry yet is added with the given
 * following status and a null third field.
 */
package app.bucketlist

import app.invite.ConnectionStatuses
import app.invite.RequestStatus
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
class ConnectionStore : PlaceListStore {

  private var connectionsSubject: BehaviorSubject<Map<String, ConnectionStatuses>> =
      BehaviorSubject.createDefault(HashMap())

  override fun savePlaces(connections: List<ConnectionStatuses>) {
    val statuses = snapshotConnections()
    connections.forEach { connection -> statuses[connection.userId] = connection }
    connectionsSubject.onNext(statuses)
  }

  override fun observePlaces(): Observable<Map<String, ConnectionStatuses>> =
      connectionsSubject.hide()

  /**
   * Sets the following status to null; the entry stays in the map, and a user with no entry gets a
   * new one.
   */
  override fun removePlace(userId: String) = updateConnection(userId, null)

  override fun clear() = connectionsSubject.onNext(HashMap())

  override fun updatePlaceFlag(userId: String, isPending: Boolean) {
    val connectionsMap = snapshotConnections()
    // Passes one snapshot to both branches; if the user has no entry the snapshot goes unused and
    // savePlaces copies the map again.
    if (isPending) updateConnection(userId, RequestStatus.PENDING, connectionsMap)
    else updateConnection(userId, RequestStatus.ACTIVE, connectionsMap)
  }

  /** Updates the following status of a known connection, or adds a new connection otherwise. */
  private fun updateConnection(
      userId: String,
      followingStatus: RequestStatus?,
      connectionsMap: HashMap<String, ConnectionStatuses> = snapshotConnections()) {
    val oldStatus = connectionsMap[userId]
    val newStatus = oldStatus?.copy(followingStatus = followingStatus)
    if (newStatus != null) {
      connectionsMap[userId] = newStatus
      connectionsSubject.onNext(connectionsMap)
    } else {
      savePlaces(listOf(ConnectionStatuses(userId, followingStatus, null)))
    }
  }

  private fun snapshotConnections(): HashMap<String, ConnectionStatuses> =
      requireNotNull(connectionsSubject.value).let { HashMap(it) }
}
