/*
 * Builds the friends screen's state: people found through the device's contacts and through
 * Facebook, each joined with a connection entry from the place-list store, plus address-book
 * invite candidates and a header showing which sources are linked. Two BehaviorSubjects, the
 * contacts permission and the optional Facebook token, drive everything together with the stored
 * user id. Any change to those three triggers a fresh lookup whose result goes into
 * FriendStoreImpl. From there, a combined stream publishes it to LiveData. Follow and unfollow
 * actions need a stored user id; without one they raise the prompt event instead.
 */
package app.contacts

import android.content.Intent
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cells.Identifiable
import app.analytics.MixpanelTracker as Analytics
import app.analytics.Tracker
import app.bucketlist.FriendStoreImpl
import app.bucketlist.PlaceListStore
import app.bucketlist.UserPreferences
import util.Event
import app.invite.FriendSuggestionsHeaderState
import app.invite.UserFriend
import app.invite.FullscreenState
import app.invite.UserToInvite
import app.model2.User
import app.repository.FriendsRepository2 as FriendsRepository
import data.api.UserRepository
import com.facebook.AccessToken
import com.facebook.CallbackManager
import java.util.Locale
import app.option.toOptional
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3

class FriendsViewModel(
  hasReadContactsPermission: Boolean,
  private val telephonyManager: TelephonyManager,
  private val contactsRetriever: ContactsReader,
  private val userStore: UserPreferences,
  private val userRepo: UserRepository,
  private val ownFriendsRepo: FriendsRepository,
  private val friendConnectionsCache: PlaceListStore,
  private val analyticsTracker: Tracker
) : ViewModel() {

  private val _viewState = MutableLiveData<FullscreenState>(FullscreenState.Empty)
  private val _suggestions = MutableLiveData<List<Identifiable>>()
  private val _addressBookInvites = MutableLiveData<List<UserToInvite>>()
  private val _connectionInfo = MutableLiveData<FriendSuggestionsHeaderState>()
  private val _promptEvent = MutableLiveData<Event<Boolean>>()
  private val _errorEvent = MutableLiveData<Event<Throwable>>()

  /**
   * Seeded from the constructor flag, so firstOrError in the loaders reads the current permission
   * at once instead of waiting for a change.
   */
  private val hasContactsAccess = BehaviorSubject.createDefault(hasReadContactsPermission)
  /**
   * Holds an Optional rather than a nullable, because an RxJava subject cannot emit null; no token
   * means the empty Optional.
   */
  private val facebookToken = BehaviorSubject.createDefault(AccessToken.getCurrentAccessToken()?.token.toOptional())

  /** Live friend suggestions (contacts ∪ Facebook). */
  private val friendSuggestions = FriendStoreImpl()

  private val callbackManager: CallbackManager by lazy(LazyThreadSafetyMode.NONE) { CallbackManager.Factory.create() }
  private val disposables = CompositeDisposable()
  /**
   * Starts already disposed, so the dispose call at the top of the first refresh does nothing.
   */
  private var pendingSubscription: Disposable = Disposables.disposed()

  val errorEvent: LiveData<Event<Throwable>>
    get() = _errorEvent

  val promptEvent: LiveData<Event<Boolean>>
    get() = _promptEvent

  val connectionInfo: LiveData<FriendSuggestionsHeaderState>
    get() = _connectionInfo

  val suggestions: LiveData<List<Identifiable>>
    get() = _suggestions

  val viewState: LiveData<FullscreenState>
    get() = _viewState

  val addressBookInvites: LiveData<List<UserToInvite>>
    get() = _addressBookInvites

  /**
   * Reads the permission once; with access, emails and phone numbers are read in parallel and sent
   * to the user lookup, and each match becomes a UserFriend with no connection.
   */
  private fun loadContactFriends(): Single<List<UserFriend>> =
    hasContactsAccess
      .hide()
      .firstOrError()
      .subscribeOn(Schedulers.io())
      .flatMap { hasAccess ->
        val emailsAndPhones =
          if (hasAccess) {
            // Phone numbers are normalised against the SIM's country, uppercased with Locale.ROOT
            // so device locale rules cannot change the letters, for example "us" becomes "US".
            val countryCode = telephonyManager.simCountryIso.uppercase(Locale.ROOT)

            val contactEmails =
              Single.fromCallable { contactsRetriever.getEmailAddresses() }
                .subscribeOn(Schedulers.io())
            val contactPhones =
              Single.fromCallable { contactsRetriever.getValidPhoneNumbers(countryCode) }
                .subscribeOn(Schedulers.io())

            // Emits the (emails, phones) pair only when both reads succeed; a failure in either
            // fails the whole contact load.
            Singles.zip(contactEmails, contactPhones)
          } else {
            // Without access the lookup below still runs, just with two empty lists.
            Single.just(emptyList<String>() to emptyList())
          }
        emailsAndPhones.flatMap { (emails, phones) ->
          userRepo.findUsersByContacts(emails, phones).subscribeOn(Schedulers.io())
        }
      }
      .map { contactFriends ->
        contactFriends.map { UserFriend(it, null, false) }
      }

  /**
   * With no token the Optional is empty, so the list is empty and no Facebook request is made.
   */
  private fun loadFacebookFriends(): Single<List<UserFriend>> =
    facebookToken
      .hide()
      .firstOrError()
      .subscribeOn(Schedulers.io())
      .flatMap { accessToken ->
        accessToken.toNullable()?.let {
          userRepo.getFacebookFriends(it).subscribeOn(Schedulers.io())
        }
          ?: Single.just(emptyList())
      }
      .map { facebookFriends ->
        facebookFriends.map { UserFriend(it, null, false) }
      }

  private fun refreshSuggestions() {
    // Cancels any lookup still running, so when triggers overlap only the newest result is stored
    // and reported.
    pendingSubscription.dispose()

    pendingSubscription =
      Single
        .zip(loadContactFriends(), loadFacebookFriends()) { contactFriends, facebookFriends ->
          contactFriends + facebookFriends
        }
        .subscribeOn(Schedulers.io())
        .doOnSuccess { storeUserFriends(it) }
        .subscribeBy(
          onError = { _viewState.postValue(FullscreenState.FullscreenError(it)) },
          onSuccess = { _viewState.postValue(FullscreenState.Idle) }
        )
  }

  private fun storeUserFriends(list: List<UserFriend>) {
    // Only the users are kept; connections are attached again in getSuggestionsWithConnections.
    friendSuggestions.setFriends(list.map { it.user })
  }

  private fun getSuggestionsWithConnections(): Observable<List<UserFriend>> {
        // Emits nothing until both the friend stream and the place store have emitted once, then
        // re-emits whenever either changes.
        return Observable.combineLatest(
          friendSuggestions.friendsStream(),
          friendConnectionsCache.observePlaces(),
          BiFunction { friends, connections ->
            friends.map {
              // The connection is looked up by user id; a user without an entry gets null.
              UserFriend(it, connections[it.id], false)
            }
          }
        )
  }

  /**
   * Both subscriptions stay live until onCleared and write with setValue, which is why they
   * observe on the main thread.
   */
  private fun bindSuggestionsAndInvites() {
    getSuggestionsWithConnections()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy { _suggestions.setValue(it) }
      .addTo(disposables)

    loadAddressBookInvites()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy { _addressBookInvites.setValue(it) }
      .addTo(disposables)
  }

  // Reloads the suggestions whenever the user, the contacts permission or the Facebook token changes.
  private fun observeAccessChanges() {
    // All three sources must emit before the first refresh, so the initial load happens as soon as
    // the user id stream produces a value; a permission or token push re-runs it even when the
    // value has not changed.
    disposables += Observables
      .combineLatest(
        userStore.observeUserId(),
        hasContactsAccess,
        facebookToken
      )
      .subscribeOn(Schedulers.io())
      .subscribeBy {
        refreshSuggestions()
      }
  }

  private fun observeConnectionState() {
    // For example, a signed-in user with no contacts permission and no token gives (true, false,
    // false).
    disposables += Observable
      .combineLatest(userStore.observeUserId(), hasContactsAccess, facebookToken, Function3 { userId, hasContactPermission, token ->
        FriendSuggestionsHeaderState(
          userId.toNullable() != null,
          hasContactPermission,
          token.toNullable() != null
        )
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy {
        _connectionInfo.setValue(it)
      }
  }

  init {
    // The header and the suggestion refresh are both started here, so no separate load call is
    // needed after construction.
    observeConnectionState()
    observeAccessChanges()
    bindSuggestionsAndInvites()
  }

  private fun loadAddressBookInvites(): Observable<List<UserToInvite>> {
    return hasContactsAccess
      .hide()
      .distinctUntilChanged()
      .subscribeOn(Schedulers.io())
      .switchMapSingle { fetchAddressBook(it) }
  }

  private fun fetchAddressBook(it: Boolean) =
    if (it) {
      Single.fromCallable { queryContacts() }
        .subscribeOn(Schedulers.io())
    } else {
      Single.just(emptyList<UserToInvite>())
    }

  private fun queryContacts() = contactsRetriever.getContacts()

  private fun connectFriend(user: User, currentUser: String) {
    // Only failures are reported; success shows up through the place-list store that feeds the
    // suggestion stream.
    disposables += ownFriendsRepo.followUser(user, currentUser)
      .subscribeOn(Schedulers.io())
      .subscribeBy(onError = { _errorEvent.postValue(Event(it)) })
  }

  private fun unfollowFriend(user: User, currentUser: String) {
    disposables += ownFriendsRepo.unfollowUser(user, currentUser)
      .subscribeOn(Schedulers.io())
      .subscribeBy(onError = { _errorEvent.postValue(Event(it)) })
  }

  fun setHasContactsAccess(value: Boolean) {
    // The analytics property is set before the push, which then updates the header, the
    // suggestions and the invite list.
    analyticsTracker.setUserProperty(Analytics.UserProperty.ADDRESS_BOOK_CONNECTED, value)
    hasContactsAccess.onNext(value)
  }

  fun reload() {
    // Resets the screen to Empty before loading; setValue means this must be called on the main
    // thread.
    _viewState.setValue(FullscreenState.Empty)
    refreshSuggestions()
  }

   fun connectWithUser(user: User) {
    // With no stored user id the follow is not sent, and the prompt event fires with true.
    userStore.getUserId()
      ?.let {
        connectFriend(user, it)
      }
      ?: run {
        _promptEvent.setValue(Event(true))
      }
  }

  override fun onCleared() {
    super.onCleared()

    // The pending lookup is kept outside the composite, so it is disposed separately.
    disposables.dispose()
    pendingSubscription.dispose()
  }

  fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // The result goes to the Facebook callback manager first, then the current token is read
    // again; pushing it always re-runs the suggestion refresh.
    callbackManager.onActivityResult(requestCode, resultCode, data)
    facebookToken.onNext(
      AccessToken.getCurrentAccessToken()?.token.toOptional()
    )
  }

  fun unfollowUser(user: User) {
    userStore.getUserId()
      ?.let {
        unfollowFriend(user, it)
      } ?: run {
      // As in connectWithUser, a missing current user raises the prompt instead of sending an
      // unfollow.
      _promptEvent.setValue(
        Event(true)
      )
    }
  }

}
