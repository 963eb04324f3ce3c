package app.connections

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.event.Event
import app.invite.FollowList
import app.invite.PagingState
import app.invite.UserFriend
import app.model2.User
import app.paging.BasePagingViewModel
import app.paging.PagingViewState
import app.repository.FriendsRepository
import app.repository.FriendsRepository2
import app.user.UserRepository
import l5.a
import m5.c
import sd.b
import sd.d
import sd.i
import sd.l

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
  private val listing = ownFriendsRepo.createConnectionsController(connectionKind)

  private val disposables = xc.a_2()
  private var listingDisposable: xc.b_2 = xc.c_2.a()
  private var followersDisposable: xc.b_2 = xc.c_2.a()
  private var requestDisposable: xc.b_2 = xc.c_2.a()

  /**
   * Refreshing before observing means the first page load is already requested when the list
   * subscription starts.
   */
  init {
    refreshListing()
    observeListing()
    observeFollowers()
  }

  private fun observeFollowers() {
    // Only the followers list tracks follow requests, so every other connection kind skips this
    // subscription.
    if (connectionKind != FollowList.FOLLOWERS) return
    // Disposing the previous subscription first keeps a manual refresh from stacking a second one.
    followersDisposable.f()
    // Observes logged-in status
    val loggedInUserFollowers =
      userRepository.observeIsLoggedIn()
          .M { isLoggedIn ->
            if (isLoggedIn) friendRequestsRepo.getFollowers().t { it.a() }
                .z(
                    td.a_2.b())
            else tc.t_2.s(l5.a_2)
          }
          .c()

    // Observes follow requests updates
    val observableFollowers =
      loggedInUserFollowers.G { result ->
        friendRequestsRepo.observeRequests()
      }
          .n0(td.a_2.b())
          .X(wc.a_2.a()) // Emits when a change on follow requests is detected

    // onNext calls setValue, so this relies on the upstream observer scheduler being the main
    // thread.
    followersDisposable = observableFollowers.l(onNext = mutableFriends::setValue)
  }

  private fun observeListing() {
    // Re-subscribing must drop the old listing subscription, or users would receive duplicate
    // pages.
    listingDisposable.f()
    listingDisposable = getPagingState().list
        .n0(td.a_2.b())
        .l(onNext = { users.postValue(it) })
  }

  override fun getPagingState(): PagingViewState<UserFriend, PagingState> {
    return listing
  }

  fun refreshListing() {
    getPagingState().onScreenInit.invoke()
  }

  /**
   * Follow and unfollow calls are kept together in the shared container, so concurrent ones all
   * run until the view model is cleared.
   */
  fun followUser(user: User) {
    disposables.b(
      ownFriendsRepo.followUser(user)
          .z(td.a_2.b())
          .i(onError = { followError.postValue(Event(it)) })
    )
  }

  fun getFollowError(): LiveData<Event<Throwable>> = followError

  /**
   * Every subscription field is disposed here; the reassigned ones hold only their latest
   * subscription.
   */
  override fun onCleared() {
    super.onCleared()
    disposables.f()
    listingDisposable.f()
    followersDisposable.f()
    requestDisposable.f()
  }

  fun getRequestError(): LiveData<Event<Throwable>> = friendRequestError

  fun getUsers(): LiveData<List<UserFriend>> = users

  /**
   * The base refresh reloads the listing, and observeFollowers reattaches the follower stream
   * alongside it.
   */
  override fun refreshManually() {
    super.refreshManually()
    observeFollowers()
  }

  fun getListingError(): LiveData<Event<Throwable>> = getPagingState().oneShotErrorEvents

  fun getListingState(): LiveData<PagingState> {
    return getPagingState().state
  }

  fun sendFriendRequest(otherUser: User) {
    // Only one request action runs at a time; starting another cancels the pending one and its
    // error report.
    requestDisposable.f()
    requestDisposable = friendRequestsRepo.follow(otherUser)
        .z(td.a_2.b())
        .d(onError = { friendRequestError.postValue(Event(it)) }, onComplete = { super.refreshManually() })
  }

  fun acceptFriendRequest(otherUser: User) {
    requestDisposable.f()
    requestDisposable = friendRequestsRepo.ignore(otherUser)
        .z(td.a_2.b())
        .i(onError = { friendRequestError.postValue(Event(it)) })
  }

  fun unfollowUser(user: User) {
    disposables.b(
      ownFriendsRepo.unfollowUser(user)
          .z(td.a_2.b())
          .i(onError = { followError.postValue(Event(it)) })
    )
  }
}
