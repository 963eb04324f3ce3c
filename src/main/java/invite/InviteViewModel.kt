/*
 * Builds the rows of a find-and-invite-friends screen from four inputs: the set of users being
 * followed, friends found through a Facebook access token, app users matched from the device
 * address book, and the share targets available on the device. Two BehaviorSubjects hold whether a
 * token and contacts permission are present, and each new value starts a fresh fetch through
 * switchMapSingle. combineLatest rebuilds the whole action list, starting with a Reset, whenever
 * any input emits. Following a user marks the row at once and undoes it if the request fails.
 * Results, errors and the user id reach the UI through LiveData, and every subscription is held in
 * one CompositeDisposable that is disposed in onCleared.
 */
package invite

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.telephony.TelephonyManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.MixpanelTracker.UserProperty
import app.analytics.Tracker
import app.gohere.kilivilla.R
import app.invite.FriendsScreenAction
import app.invite.ShareTarget
import com.hadilq.liveevent.LiveEvent as SingleLiveEvent
import app.model2.User
import app.repository.FriendsRepository2 as OwnFriendsRepository
import data.api.UserRepository
import app.result.Resource
import app.ui.getStringOrNull
import com.facebook.AccessToken
import app.option.Optional
import app.option.toOptional
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * The caller supplies the starting contacts-permission state, while the Facebook token state is
 * read from the SDK when the properties are initialised.
 */
class InviteViewModel(
    application: Application,
    hasAddressBookPermission: Boolean,
    private val analyticsTracker: Tracker,
    private val userRepository: UserRepository,
    private val ownFriendsRepository: OwnFriendsRepository
): AndroidViewModel(application) {

    private val facebookUserIdData = MutableLiveData<String>()
    /**
     * Returns the same MutableLiveData cast to its read-only type, so callers can observe it but
     * not set it.
     */
    fun getFacebookUserId() = facebookUserIdData as LiveData<String?>
    private val suggestionsData = MutableLiveData<Resource<List<FriendsScreenAction>>>()
    fun getSuggestions() = suggestionsData as LiveData<Resource<List<FriendsScreenAction>>>
    /**
     * Each error from a failed follow request is pushed here as a one-off event rather than kept
     * as state.
     */
    private val errorRelay = SingleLiveEvent<Throwable>()
    fun getErrors() = errorRelay as LiveData<Throwable>
    private val disposables = CompositeDisposable()
    /**
     * A BehaviorSubject replays its latest value to new subscribers, so combineLatest in
     * loadSuggestions gets a permission value as soon as it subscribes.
     */
    private val addressBookPermissionSubject = BehaviorSubject.createDefault(hasAddressBookPermission)

    //if we have a login token from Facebook, that means the user is connected to Facebook
    private val facebookTokenSubject = BehaviorSubject.createDefault(AccessToken.getCurrentAccessToken()?.token.toOptional())
    /**
     * Holds the ids of followed users. It starts empty so combineLatest can emit before any follow
     * happens.
     */
    private val followingUsersSubject = BehaviorSubject.createDefault(setOf<String>())
    private val appLabel: String = application.applicationInfo.loadLabel(application.packageManager).toString()

    /**
     * This runs after the property initialisers above, so every subject already holds its default
     * when loadSuggestions subscribes.
     */
    init {
        observeFacebookToken()
        loadSuggestions()
    }

    /**
     * Reads the token again from the SDK. A refetch of friends only happens if the new value
     * differs from the last one, because of distinctUntilChanged in loadSuggestions.
     */
    fun onFacebookConnected() {
        analyticsTracker.setUserProperty(UserProperty.FACEBOOK_CONNECTED, true)
        facebookTokenSubject.onNext(AccessToken.getCurrentAccessToken()?.token.toOptional())
    }

    /**
     * Builds and subscribes a new combined pipeline, so each fetch runs again for the subjects'
     * current values.
     */
    fun reloadSuggestions() = loadSuggestions()

    /**
     * Disposing first stops pending fetches from writing to LiveData after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * If the value is the same as before, distinctUntilChanged drops it and no address-book read
     * happens.
     */
    fun setAddressBookConnected(connected: Boolean) {
        analyticsTracker.setUserProperty(UserProperty.ADDRESS_BOOK_CONNECTED, connected)
        addressBookPermissionSubject.onNext(connected)
    }

    /**
     * The id is added before the request, so combineLatest at once re-emits the list with this
     * Suggestion marked as followed. On error the id is removed, the row reverts, and the error
     * goes to errorRelay.
     */
    fun followUser(user: User) {
        addFollowingUser(user.id)
        disposables += ownFriendsRepository.followUser(user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                //success
            }, {
                removeFollowingUser(user.id)
                errorRelay.value = it
            })
    }

    private fun observeFacebookToken() {
        // An absent id is mapped to null through toNullable.
        disposables += userRepository.observeUserId()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                facebookUserIdData.value = it.toNullable()
            }
    }

    private fun loadSuggestions() {
        // switchMapSingle drops an in-flight friends fetch when a newer token arrives, so only the
        // latest token's result reaches the list.
        val facebookFriendsFetches = facebookTokenSubject
            .hide()
            .distinctUntilChanged()
            .switchMapSingle { facebookAccessToken ->
                fetchFacebookFriends(facebookAccessToken)
            }

        val addressBookFetches = addressBookPermissionSubject
            .hide()
            .distinctUntilChanged()
            .switchMapSingle { hasAddressBookPermission ->
                fetchAddressBookSuggestions(hasAddressBookPermission)
            }

        val shareTargets = Single.fromCallable {
            getInvitableChannels()
        }
        .toObservable()
        .distinctUntilChanged()

        // Nothing is emitted until all four sources have emitted once. After that, any single
        // change rebuilds the list; a follow, for example, re-marks rows without fetching again.
        // An error ends this subscription, and later subject changes have no effect until
        // reloadSuggestions is called.
        disposables += Observable.combineLatest(
            followingUsersSubject.hide(),
            facebookFriendsFetches,
            addressBookFetches,
            shareTargets,
            { followingUserIds: Set<String>,
              facebookResult: FacebookDataSource,
              addressBookResult: AddressBookDataSource,
              shareTargets ->

                //build up the actions to be displayed on the screen in a list
                val actions = mutableListOf<FriendsScreenAction>()
                // Reset is always the first action, so the screen can clear the rows it showed
                // before.
                actions.add(FriendsScreenAction.Reset)

                // The Import row appears while either source is missing, and its flags name which
                // ones. For example, with a token but no permission it is Import(false, true).
                if (!facebookResult.hasFacebookToken || !addressBookResult.hasAddressBookPermission) {
                    actions.add(FriendsScreenAction.Header(R.string.find_more_friends))
                    actions.add(FriendsScreenAction.Import(
                        !facebookResult.hasFacebookToken,
                        !addressBookResult.hasAddressBookPermission
                    ))
                }

                // Facebook matches come before address-book matches in the list.
                val suggestions = facebookResult.users + addressBookResult.users
                if (suggestions.isNotEmpty()) {
                    // The header text is filled in with the app's own label.
                    actions.add(FriendsScreenAction.Header(R.string.find_friends_on, listOf(appLabel)))
                    for (user in suggestions) {
                        actions.add(FriendsScreenAction.Suggestion(user, followingUserIds.contains(user.id)))
                    }
                }

                // The invite header is added on every build, even if no share target is available.
                actions.add(FriendsScreenAction.Header(R.string.invite_your_friends))
                for (shareTarget in shareTargets) {
                    actions.add(FriendsScreenAction.Share(shareTarget))
                }

                actions
            }
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ actions ->
            suggestionsData.value = Resource.emptyWith(actions)
        }, { error ->
            suggestionsData.value = Resource.error(error)
        })
    }

    /**
     * Without a token, this yields an empty list and makes no repository call.
     */
    private fun fetchFacebookFriends(token: Optional<String>): Single<FacebookDataSource> {
        val fetchFacebookFriends = token.toNullable()?.let {
            userRepository.getFacebookFriends(it)
                .subscribeOn(Schedulers.io())
        } ?: Single.just(emptyList())

        // Pairs the presence of a token with the fetched users, so the combiner can tell "not
        // connected" apart from "connected, no friends".
        return Single.zip(
            Single.just(token.toNullable() != null),
            fetchFacebookFriends,
            toFacebookResult()
        )
    }

    private fun toFacebookResult() = { hasFacebookToken: Boolean, users: List<User> ->
        FacebookDataSource(hasFacebookToken, users)
    }

    /**
     * With permission, this reads the emails and valid phone numbers on the io scheduler and sends
     * them to the repository to be matched. Without permission it returns an empty result.
     */
    private fun fetchAddressBookSuggestions(hasAddressBookPermission: Boolean): Single<AddressBookDataSource> {
        val fetchAddressBookSuggestions = if (hasAddressBookPermission) {
            val context = getApplication<Application>()
            val contentResolver = context.contentResolver
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The SIM's country, in upper case, is used as the default region when parsing numbers
            // that lack a country prefix.
            val simCountryCode = telephonyManager.simCountryIso.uppercase()

            // fromCallable runs each read when subscribed, so both reads happen on the io thread
            // chosen by subscribeOn below.
            Single.zip(
                Single.fromCallable {
                    contentResolver.readEmailAddresses()
                },
                Single.fromCallable {
                    contentResolver.readPhoneNumbers(simCountryCode)
                },
                { emails: List<String>, phones: List<String> ->
                    emails to phones
                }
            )
            .flatMap { contacts ->
                matchContacts(contacts)
            }
            .subscribeOn(Schedulers.io())
        } else {
            // No contacts are read when permission is not held.
            Single.just(emptyList())
        }

        return Single.zip(
            Single.just(hasAddressBookPermission),
            fetchAddressBookSuggestions,
            toAddressBookResult()
        )
    }

    /**
     * Splits the pair into its email and phone lists for a single repository lookup.
     */
    private fun matchContacts(contacts: Pair<List<String>, List<String>>): SingleSource<out List<User>> {
        val (emails, phones) = contacts
        return userRepository.findUsersByContacts(emails, phones)
    }

    private fun toAddressBookResult() = { hasAddressBookPermission: Boolean, users: List<User> ->
        AddressBookDataSource(hasAddressBookPermission, users)
    }

    private fun getInvitableChannels(): List<ShareTarget> {
        // Keeps the enum's declaration order, leaving out targets that report they are not
        // available on this device.
        return ShareTarget.values().filter { it.isAvailable(getApplication()) }
    }

    /**
     * Returns null instead of throwing, so the caller just skips a number that cannot be parsed.
     */
    private fun parseNumber(phoneUtil: PhoneNumberUtil, phoneNumber: String, simCountryCode: String): PhoneNumber? {
        return try {
            phoneUtil.parse(phoneNumber, simCountryCode)
        } catch (e: NumberParseException) {
            null
        }
    }

    /**
     * The selection limits rows to the email MIME type, and rows with a null address are skipped.
     */
    private fun ContentResolver.readEmailAddresses(): MutableList<String> {
        val emails = mutableListOf<String>()
        val selection = "${Email.MIMETYPE} = '${Email.CONTENT_ITEM_TYPE}'"

        query(Email.CONTENT_URI, arrayOf(Email.ADDRESS), selection, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // The loop runs count times after moveToFirst, and each pass ends with moveToNext
                // so the next pass reads the next row.
                for (i in 0 until cursor.count) {
                    val row = cursor.getStringOrNull(Email.ADDRESS)
                    if (row != null) {
                        emails.add(row)
                    }
                    cursor.moveToNext()
                }
            }
        }
        return emails
    }

    private fun ContentResolver.readPhoneNumbers(simCountryCode: String): MutableList<String> {
        val phoneNumbers = mutableListOf<String>()
        val phoneUtil = PhoneNumberUtil.getInstance()

        // only the fourth data column (the normalized number) is read
        query(ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.Data.DATA1, ContactsContract.Data.DATA4), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                for (i in 0 until cursor.count) {
                    // No selection is passed to the query, so each data row is visited. A row is
                    // kept only if its DATA4 value parses as a valid number for the SIM region.
                    val phoneNumber = cursor.getStringOrNull(ContactsContract.Data.DATA4)
                    if (phoneNumber != null) {
                        val parsedNumber = parseNumber(phoneUtil, phoneNumber, simCountryCode)
                        if (parsedNumber != null && phoneUtil.isValidNumber(parsedNumber)) {
                            // The raw string is stored, not a reformatted version of the parsed
                            // number.
                            phoneNumbers += phoneNumber
                        }
                    }
                    cursor.moveToNext()
                }
            }
        }

        return phoneNumbers
    }

    /**
     * Pairs a source's users with whether that source is connected, which decides the Import row's
     * flags.
     */
    private data class FacebookDataSource(val hasFacebookToken: Boolean, val users: List<User>)
    private data class AddressBookDataSource(val hasAddressBookPermission: Boolean, val users: List<User>)

    private fun addFollowingUser(userId: String) {
        /**
         * Because this is a Set, adding an id that is already present changes nothing. orEmpty
         * covers the case where the subject has no value.
         */
        followingUsersSubject.onNext(followingUsersSubject.value.orEmpty() + userId)
    }

    private fun removeFollowingUser(userId: String) {
        // Removing an id that is absent leaves the set unchanged, but it is still emitted and the
        // list is rebuilt.
        followingUsersSubject.onNext(followingUsersSubject.value.orEmpty() - userId)
    }
}
