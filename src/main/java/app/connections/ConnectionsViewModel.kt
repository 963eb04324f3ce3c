/*
 * Backs a screen listing one kind of connection as a paged list, with actions to follow, unfollow,
 * accept and ignore. The init block starts the paging controller, sends its list into users, and
 * for the followers kind also feeds friend requests into friends. Follow and unfollow calls go
 * into one shared composite. Listing, followers and request work each keep one replaceable slot.
 * onCleared disposes all of them, and failures reach the UI as one-shot Event values.
 */
package app.connections

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import util.Event
import app.invite.FollowList
import app.invite.PagingState
import app.invite.UserFriend
import app.model2.User
import app.paging.BasePagingViewModel
import app.paging.PagingViewState
import app.repository.FriendsRepository
import app.repository.FriendsRepository2
import data.api.UserRepository
import app.option.None
import app.option.toOptional
import app.option.filterSome
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ConnectionsViewModel(
  private val connectionKind: FollowList,
  private val ownFriendsRepo: FriendsRepository2,
  private val friendRequestsRepo: FriendsRepository,
  private val userRepository: UserRepository
) : BasePagingViewModel<UserFriend, PagingState>() {

  private val users = MutableLiveData<List<UserFriend>>()
  private val mutableFriends = MutableLiveData<List<User>>()
  val friends: LiveData<List<User>> = mutableFriends

  private val friendRequestError = MutableLiveData<Event<Throwable>>()
  private val followError = MutableLiveData<Event<Throwable>>()
  /**
   * The paging controller for connectionKind is built once here, and pagingState returns it.
   */
  private val listing = ownFriendsRepo.createConnectionsController(connectionKind)

  private val disposables = CompositeDisposable()
  /**
   * Each slot starts as an already-disposed handle, so the first dispose() call before a
   * subscription does nothing.
   */
  private var listingDisposable: Disposable = Disposables.disposed()
  private var followersDisposable: Disposable = Disposables.disposed()
  private var requestDisposable: Disposable = Disposables.disposed()

  init {
    refreshListing()
    observeListing()
    observeFollowers()
  }

  private fun observeFollowers() {
    // Only the followers list shows requests, so other kinds never fill friends.
    if (connectionKind != FollowList.FOLLOWERS) return
    // refreshManually runs this again, so the old chain is dropped first to avoid two live
    // subscriptions writing to friends.
    followersDisposable.dispose()
    // Observes logged-in status
    val loggedInUserFollowers =
      userRepository.observeIsLoggedIn()
          .switchMapSingle { isLoggedIn ->
            if (isLoggedIn) friendRequestsRepo.getFriendRequests().map { it.toOptional() }
                .subscribeOn(
                    Schedulers.io())
            else Single.just(None)
          }
          .filterSome()

    // Observes follow requests updates
    val observableFollowers =
      loggedInUserFollowers.switchMap { result ->
        friendRequestsRepo.observeFriendRequests()
      }
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread()) // Emits when a change on follow requests is detected

    // setValue is allowed here only because observeOn moves delivery to the main thread. The
    // fetched request value is not used. Each logged-in fetch that yields Some restarts
    // observeFriendRequests through switchMap.
    followersDisposable = observableFollowers.subscribeBy(onNext = mutableFriends::setValue)
  }

  private fun observeListing() {
    listingDisposable.dispose()
    // The list arrives on an io thread, so postValue is used instead of setValue.
    listingDisposable = pagingState.list
        .subscribeOn(Schedulers.io())
        .subscribeBy(onNext = { users.postValue(it) })
  }

  override val pagingState: PagingViewState<UserFriend, PagingState>
    get() = listing

  fun refreshListing() {
    // Asks the controller to load its first page.
    pagingState.onScreenInit.invoke()
  }

  /**
   * Each call adds its own subscription, so several follows can run at once. Failures are posted
   * as Event values to followError.
   */
  fun followUser(user: User) {
    disposables.add(
      ownFriendsRepo.followUser(user)
          .subscribeOn(Schedulers.io())
          .subscribeBy(onError = { followError.postValue(Event(it)) })
    )
  }

  fun getFollowError(): LiveData<Event<Throwable>> = followError

  override fun onCleared() {
    super.onCleared()
    // Clears the shared composite and every single slot, so no result is posted after the
    // ViewModel is gone.
    disposables.dispose()
    listingDisposable.dispose()
    followersDisposable.dispose()
    requestDisposable.dispose()
  }

  fun getRequestError(): LiveData<Event<Throwable>> = friendRequestError

  fun getUsers(): LiveData<List<UserFriend>> = users

  override fun refreshManually() {
    super.refreshManually()
    // The base refresh reloads the listing. The follower chain is then rebuilt so friends reloads
    // too.
    observeFollowers()
  }

  fun getListingError(): LiveData<Event<Throwable>> = pagingState.oneShotErrorEvents

  fun getListingState(): LiveData<PagingState> {
    return pagingState.state
  }

  fun acceptFriendRequest(otherUser: User) {
    // Accept and ignore share this slot, so starting either one cancels a request still in flight.
    requestDisposable.dispose()
    // On success this calls only the base refreshManually. The listing reloads but the follower
    // chain is not rebuilt.
    requestDisposable = friendRequestsRepo.acceptFriendRequest(otherUser)
        .subscribeOn(Schedulers.io())
        .subscribeBy(onError = { friendRequestError.postValue(Event(it)) }, onComplete = { super.refreshManually() })
  }

  fun ignoreFriendRequest(otherUser: User) {
    requestDisposable.dispose()
    // Unlike accept, a successful ignore triggers no refresh.
    requestDisposable = friendRequestsRepo.ignoreFriendRequest(otherUser)
        .subscribeOn(Schedulers.io())
        .subscribeBy(onError = { friendRequestError.postValue(Event(it)) })
  }

  fun unfollowUser(user: User) {
    // Shares followError with followUser, so the UI cannot tell the two failures apart.
    disposables.add(
      ownFriendsRepo.unfollowUser(user)
          .subscribeOn(Schedulers.io())
          .subscribeBy(onError = { followError.postValue(Event(it)) })
    )
  }
}
