package app.contacts

import android.content.Intent
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.adapter.Identifiable
import app.analytics.Analytics
import app.analytics.Tracker
import app.bucketlist.FriendStoreImpl
import app.bucketlist.PlaceListStore
import app.bucketlist.UserPreferences
import app.event.Event
import app.invite.FriendSuggestionsHeaderState
import app.invite.UserFriend
import app.invite.UserProfile
import app.invite.UserToInvite
import app.model2.User
import app.repository.FriendsRepository
import app.user.UserRepository
import e4.AccessToken
import e4.CallbackManager
import java.util.Locale
import l5.toOptional
import sd.Observables
import sd.Singles
import sd.addTo
import sd.plusAssign
import sd.subscribeBy
import tc.Observable
import tc.Single
import td.Schedulers
import ud.BehaviorSubject
import wc.AndroidSchedulers
import xc.CompositeDisposable
import xc.Disposable
import xc.Disposables
import zc.BiFunction
import zc.Function3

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

  private val _viewState = MutableLiveData<UserProfile>(UserProfile.Idle)
  private val _suggestions = MutableLiveData<List<Identifiable>>()
  private val _addressBookInvites = MutableLiveData<List<UserToInvite>>()
  private val _connectionInfo = MutableLiveData<FriendSuggestionsHeaderState>()
  private val _promptEvent = MutableLiveData<Event<Boolean>>()
  private val _errorEvent = MutableLiveData<Event<Throwable>>()

  /**
   * Seeded with the permission known at construction, so every stream built on it has a value from
   * the start.
   */
  private val hasContactsAccess = BehaviorSubject.x0(hasReadContactsPermission)
  /**
   * Seeded with the current token, or an empty optional when none is present.
   */
  private val facebookToken = BehaviorSubject.x0(AccessToken.e()?.token.toOptional())

  /** Live friend suggestions (contacts ∪ Facebook). */
  private val friendSuggestions = FriendStoreImpl()

  private val callbackManager: CallbackManager by lazy(LazyThreadSafetyMode.NONE) { CallbackManager.Factory.a() }
  private val disposables = CompositeDisposable()
  private var pendingSubscription: Disposable = Disposables.a()

  val errorEvent: LiveData<Event<Throwable>>
    get() = _errorEvent

  val promptEvent: LiveData<Event<Boolean>>
    get() = _promptEvent

  val connectionInfo: LiveData<FriendSuggestionsHeaderState>
    get() = _connectionInfo

  val suggestions: LiveData<List<Identifiable>>
    get() = _suggestions

  val viewState: LiveData<UserProfile>
    get() = _viewState

  val addressBookInvites: LiveData<List<UserToInvite>>
    get() = _addressBookInvites

  private fun loadContactFriends(): Single<List<UserFriend>> =
    hasContactsAccess
      .Q()
      .F()
      .z(Schedulers.b())
      .n { hasAccess ->
        val emailsAndPhones =
          if (hasAccess) {
            // Locale.ROOT keeps the country code independent of the device language; under a
            // Turkish locale, for example, a lowercase i would not become I.
            val countryCode = telephonyManager.simCountryIso.toUpperCase(Locale.ROOT)

            val contactEmails =
              Single.q { contactsRetriever.getEmailAddresses() }
                .z(Schedulers.b())
            val contactPhones =
              Single.q { contactsRetriever.getValidPhoneNumbers(countryCode) }
                .z(Schedulers.b())

            Singles.zip(contactEmails, contactPhones)
          } else {
            // Without contacts permission the lookup still runs with two empty lists, so both
            // branches produce the same pair shape for the step below.
            Single.s(emptyList<String>() to emptyList())
          }
        emailsAndPhones.n { (emails, phones) ->
          userRepo.findUsersByContacts(emails, phones).z(Schedulers.b())
        }
      }
      .t { contactFriends ->
        contactFriends.map { UserFriend(it, null, false) }
      }

  private fun loadFacebookFriends(): Single<List<UserFriend>> =
    facebookToken
      .Q()
      .F()
      .z(Schedulers.b())
      .n { accessToken ->
        accessToken.a()?.let {
          userRepo.getFacebookFriends(it).z(Schedulers.b())
        }
          ?: Single.s(emptyList())
      }
      .t { facebookFriends ->
        facebookFriends.map { UserFriend(it, null, false) }
      }

  private fun refreshSuggestions() {
    // Any earlier refresh is ended through the held handle before it is replaced, so a slower
    // older load cannot report its state after a newer one.
    pendingSubscription.f()

    pendingSubscription =
      Single
        .D(loadContactFriends(), loadFacebookFriends()) { contactFriends, facebookFriends ->
          contactFriends + facebookFriends
        }
        .z(Schedulers.b())
        .j { storeUserFriends(it) }
        .subscribeBy(
          onError = { _viewState.l(UserProfile.Error(it)) },
          onSuccess = { _viewState.l(UserProfile.Loaded) }
        )
  }

  private fun storeUserFriends(list: List<UserFriend>) {
    friendSuggestions.setFriends(list.map { it.user })
  }

  private fun getSuggestionsWithConnections(): Observable<List<UserFriend>> {
        return Observable.k(
          friendSuggestions.friendsStream(),
          friendConnectionsCache.observePlaces(),
          BiFunction { friends, connections ->
            friends.map {
              // Connections are looked up by user id; a friend with no entry gets a null
              // connection.
              UserFriend(it, connections[it.id], false)
            }
          }
        )
  }

  private fun bindSuggestionsAndInvites() {
    getSuggestionsWithConnections()
      .n0(Schedulers.b())
      .X(AndroidSchedulers.a())
      .subscribeBy { _suggestions.n(it) }
      .addTo(disposables)

    loadAddressBookInvites()
      .n0(Schedulers.b())
      .X(AndroidSchedulers.a())
      .subscribeBy { _addressBookInvites.n(it) }
      .addTo(disposables)
  }

  // Reloads the suggestions whenever the user, the contacts permission or the Facebook token changes.
  private fun observeAccessChanges() {
    // combineLatest emits only after all three sources have a value, then on every change of any
    // one, and each emission starts a full refresh.
    disposables += Observables
      .combineLatest(
        userStore.observeUserId(),
        hasContactsAccess,
        facebookToken
      )
      .n0(Schedulers.b())
      .subscribeBy {
        refreshSuggestions()
      }
  }

  private fun observeConnectionState() {
    disposables += Observable
      .j(userStore.observeUserId(), hasContactsAccess, facebookToken, Function3 { userId, hasContactPermission, token ->
        FriendSuggestionsHeaderState(
          userId.a() != null,
          hasContactPermission,
          token.a() != null
        )
      })
      .n0(Schedulers.b())
      .X(AndroidSchedulers.a())
      .subscribeBy {
        _connectionInfo.n(it)
      }
  }

  /**
   * Runs after all fields are initialised, because every observer set up here reads the subjects
   * and stores declared above.
   */
  init {
    observeConnectionState()
    observeAccessChanges()
    bindSuggestionsAndInvites()
  }

  private fun loadAddressBookInvites(): Observable<List<UserToInvite>> {
    return hasContactsAccess
      .Q()
      .u()
      .n0(Schedulers.b())
      .M { fetchAddressBook(it) }
  }

  private fun fetchAddressBook(it: Boolean) =
    if (it) {
      Single.q { queryContacts() }
        .z(Schedulers.b())
    } else {
      Single.s(emptyList<UserToInvite>())
    }

  private fun queryContacts() = contactsRetriever.getContacts()

  private fun connectFriend(user: User, currentUser: String) {
    disposables += ownFriendsRepo.connect(user, currentUser)
      .z(Schedulers.b())
      .subscribeBy(onError = { _errorEvent.l(Event(it)) })
  }

  private fun inviteFriend(user: User, currentUser: String) {
    disposables += ownFriendsRepo.invite(user, currentUser)
      .z(Schedulers.b())
      .subscribeBy(onError = { _errorEvent.l(Event(it)) })
  }

  fun setHasContactsAccess(value: Boolean) {
    // The analytics property is set on every call, including repeated calls with the same value.
    analyticsTracker.setUserProperty(Analytics.UserProperty.ADDRESS_BOOK_CONNECTED, value)
    hasContactsAccess.d(value)
  }

  fun reload() {
    // Idle is posted before reloading so the view leaves an error or loaded state while the new
    // load runs.
    _viewState.n(UserProfile.Idle)
    refreshSuggestions()
  }

   fun connectWithUser(user: User) {
    userStore.currentUserId()
      ?.let {
        connectFriend(user, it)
      }
      ?: run {
        // With no signed-in user nothing is sent; a prompt event is raised instead.
        _promptEvent.n(Event(true))
      }
  }

  /**
   * Both holders are ended when the view model is cleared, so no stream keeps posting into the
   * LiveData afterwards.
   */
  override fun d() {
    super.d()

    disposables.f()
    // pendingSubscription is held apart from the composite and replaced on each refresh, so it has
    // to be ended on its own here.
    pendingSubscription.f()
  }

  fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // The callback manager handles the login result first, so the token read next reflects it.
    // Pushing the token then restarts the suggestions and updates the header through the combined
    // streams.
    callbackManager.a(requestCode, resultCode, data)
    facebookToken.d(
      AccessToken.e()?.token.toOptional()
    )
  }

  fun inviteUser(user: User) {
    userStore.currentUserId()
      ?.let {
        inviteFriend(user, it)
      } ?: run {
      // As in connectWithUser, a missing current user raises the prompt instead of sending an
      // invite.
      _promptEvent.n(
        Event(true)
      )
    }
  }

}
