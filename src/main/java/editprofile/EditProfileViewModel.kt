/*
 * Holds the edit-profile screen's state: it refreshes the own profile from the repository, mirrors
 * the stored profile into an editable model, and turns user edits into a patch request. Input
 * handlers copy the edited model with one field changed, while canSubmit and the exit and save
 * checks compare it against storedProfile. Saving either patches directly or, when the phone
 * number changed, first sends a verification code and waits for onTvpToken to patch with the
 * returned token. Results and server errors reach the view as one-shot Event values on separate
 * LiveData streams, and all Rx results are observed on the main thread so LiveData values are set
 * directly.
 */
package editprofile

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import api.ApiException
import app.gohere.editprofile.EditProfileModel
import app.gohere.editprofile.EditProfileState
import app.model2.Avatar as AvatarChange
import app.model2.OwnProfile
import app.model2.PatchOwnProfile
import dto.SendCodeRequest
import app.repository.OwnProfileRepository
import util.Event
import app.ui.isValidEmail
import app.option.filterSome
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import nl.selsaren.gohere.network.OtpApi

class EditProfileViewModel(
    private val ownProfileRepo: OwnProfileRepository,
    private val otpApi: OtpApi,
    private val contentResolver: ContentResolver,
) : ViewModel() {
    /**
     * Screen status: Loading until the first stored profile arrives, then Data, with Saved while a
     * request runs and Idle or SaveError after a failed one.
     */
    private val state = MutableLiveData<EditProfileState>()
    /**
     * Current edited copy of the profile; null until the first stored profile is taken over, and
     * each handler replaces it with a copy rather than mutating it.
     */
    private val editedProfile = MutableLiveData<EditProfileModel>()

    /**
     * This LiveData shows whether it's possible to submit changes
     */
    val canSubmit = Transformations.map(editedProfile) {
        val validEmail = isValidEmail(it.email)
        // A valid email alone is enough; without one, the phone counts only when it has a number
        // and a parsed country code. Example: empty email and a phoneNumber with a null phoneCode
        // gives false.
        val validPhone = when {
            validEmail -> true
            it.phoneNumber.isNullOrEmpty() -> false
            it.phoneCode == null -> false
            else -> true
        }
        // Both names must also be non-empty, so a valid email with an empty lastName still blocks
        // submission.
        it.firstName.isNotEmpty() && it.lastName.isNotEmpty() && validPhone
    }

    private val validationErrorData = MutableLiveData<Event<String>>()

    // Emits once a verification code has been sent
    val validationError: LiveData<Event<String>>
        get() = validationErrorData

    private val verifiedEventData = MutableLiveData<Event<Boolean>>()

    // Emits when the profile was saved or there is nothing to save
    val verifiedEvent: LiveData<Event<Boolean>>
        get() = verifiedEventData

    private val leaveConfirmEventData = MutableLiveData<Event<Boolean>>()

    /**
     * Asks the user to confirm leaving with unsaved changes.
     */
    val leaveConfirmEvent: LiveData<Event<Boolean>>
        get() = leaveConfirmEventData

    private val exitEventData = MutableLiveData<Event<Boolean>>()

    /**
     * Whether we should actually close the view
     */
    val exitEvent: LiveData<Event<Boolean>>
        get() = exitEventData

    /**
     * Emits when the server indicates there is a problem with the email.
     */
    private val emailErrorData = MutableLiveData<Event<String>>()
    val emailError: LiveData<Event<String>> = emailErrorData

    /**
     * Emits when the server indicates there is a problem with the phone number.
     */
    private val phoneErrorData = MutableLiveData<Event<String>>()
    val phoneError: LiveData<Event<String>> = phoneErrorData

    /**
     * Refresh of the own profile.
     */
    private var profileSubscription = Disposables.disposed()

    /**
     * Observation of the stored own profile.
     */
    private var storedProfileSubscription = Disposables.disposed()

    /**
     * Each subscription is disposed before being replaced, so a repeated save or code request
     * cancels the one still running.
     */
    private var verificationSubscription = Disposables.disposed()
    private var saveSubscription = Disposables.disposed()

    /**
     * Last profile taken from the repository; the baseline that isUnchanged and the changed* diffs
     * compare against.
     */
    private var storedProfile: OwnProfile? = null
    /**
     * Set after a successful patch so the next stored-profile emission replaces the edits even
     * though they differ, and so exit skips the confirmation; reset when that emission is taken
     * over.
     */
    private var saved = false

    /**
     * Throws when read before the first stored profile arrives, so the handlers and onSaveClicked
     * assume loading has already produced data.
     */
    private val editedProfileModel: EditProfileModel
        get() = editedProfile.value ?: throw IllegalArgumentException(
            "By the time we are editing, comparing or sending profile, editedProfile should always be initialized"
        )

    private val storedProfileModel: OwnProfile
        get() = storedProfile ?: throw IllegalArgumentException(
            "By the time we are comparing or sending profile, storedProfile should always be initialized"
        )

    /**
     * loadProfile sets Loading first; the observer's Data arrives later through the main-thread
     * scheduler and replaces it.
     */
    init {
        loadProfile()
        observeStoredProfile()
    }

    fun getState(): LiveData<EditProfileState> = state

    /**
     * Refreshes the own profile.
     */
    private fun loadProfile() {
        state.value = EditProfileState.Loading
        profileSubscription.dispose()
        // The refresh result itself is not used here; fresh data reaches the screen through
        // observeOwnProfile, so only errors are handled.
        profileSubscription = ownProfileRepo
            .refreshOwnProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    if (state.value !is EditProfileState.Data) {
                        // A refresh failure only takes over the screen while no profile is shown;
                        // with data already displayed, the error is dropped and the edits stay.
                        state.value = EditProfileState.FullscreenError(it)
                    }
                })
    }

    /**
     * Observes the stored own profile and takes it over
     * as long as there are no local edits.
     */
    private fun observeStoredProfile() {
        storedProfileSubscription.dispose()
        storedProfileSubscription =
            ownProfileRepo
                .observeOwnProfile()
                .subscribeOn(Schedulers.io())
                .filterSome()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    // Local edits are not overwritten by the stored profile.
                    if (isProfileMissing || isUnchanged || saved) {
                        // Example: after a save, the repository's new profile is taken over even
                        // if the edits differ, and saved goes back to false so later emissions
                        // again respect local edits.
                        saved = false
                        storedProfile = it
                        editedProfile.value = EditProfileModel.create(it)
                        state.value = EditProfileState.Data(editedProfileModel)
                    }
                })
    }

    /**
     * True only before the first emission; it is checked first in conditions so isUnchanged, which
     * would throw on null, is not evaluated then.
     */
    private val isProfileMissing: Boolean
        get() = editedProfile.value == null && storedProfile == null

    private val isUnchanged: Boolean
        get() = editedProfileModel.isUnchanged(storedProfileModel)


    fun onPhotoSelected(uri: Uri?) {
        // A null Uri resets the choice to AvatarChange.None; the state is re-emitted so the view
        // redraws the picture, unlike text edits, which only update editedProfile.
        editedProfile.value = editedProfileModel.copy(
            avatar = uri?.let(AvatarChange::Selected) ?: AvatarChange.None
        )
        state.value = EditProfileState.Data(editedProfileModel)
    }

    fun onNicknameChanged(value: String) {
        editedProfile.value = editedProfileModel.copy(
            firstName = value
        )
    }

    fun onCityChanged(value: String) {
        editedProfile.value = editedProfileModel.copy(
            hometown = value
        )
    }

    fun onEmailChanged(email: String) {
        editedProfile.value = editedProfileModel.copy(
            email = email
        )
    }

    fun onLastNameChanged(value: String) {
        editedProfile.value = editedProfileModel.copy(
            lastName = value
        )
    }

    fun onPhoneChanged(
        fullNumber: String,
        nationalNumber: String,
        isValid: Boolean,
    ) {
        // Partial invalid numbers are ignored, so the model keeps the last valid one; an empty
        // national number is accepted so the phone can be cleared.
        if (isValid || nationalNumber.isEmpty()) {
            editedProfile.value = editedProfileModel.copy(
                phoneNumber = fullNumber,
                phoneCode = EditProfileModel.parsePhoneCode(fullNumber),
                nationalNumber = nationalNumber,
            )
        }
    }

    fun onPrivacyChanged(it: Boolean) {
        editedProfile.value = editedProfileModel.copy(
            isPrivate = it
        )
    }


    fun onBioChanged(value: String) {
        editedProfile.value = editedProfileModel.copy(
            biography = value
        )
    }

    /**
     * Handles an error of a save or verification request.
     */
    private fun handleResponseError(e: Throwable) {
        // Server-side failures (ApiException) return to Idle and show field errors; any other
        // failure becomes SaveError.
        if (e is ApiException) {
            state.value = EditProfileState.Idle
            showServerErrors(e)
        } else {
            state.value = EditProfileState.SaveError(e)
        }
    }

    /**
     * Shows errors received from the server.
     */
    private fun showServerErrors(it: ApiException) {
        // Multiple messages for a field are joined with newlines, so two email errors "a" and "b"
        // give "a\nb"; a missing or empty list emits nothing for that field.
        it.errors("email")?.takeIf { errors ->
            errors.isNotEmpty()
        }?.let { errors ->
            emailErrorData.value = Event(errors.joinToString("\n"))
        }

        it.errors("phone_number")?.takeIf { errors ->
            errors.isNotEmpty()
        }?.let { errors ->
            phoneErrorData.value = Event(errors.joinToString("\n"))
        }
    }

    /**
     * Closes the view, or asks to confirm leaving when there are unsaved changes.
     */
    fun onExitRequested() {
        // saved and isProfileMissing are tested before isUnchanged, which needs both profiles to
        // be present.
        if (saved || isProfileMissing || isUnchanged) {
            exitEventData.value = Event(true)
        } else {
            leaveConfirmEventData.value = Event(true)
        }
    }

    /**
     * tvpToken is null on the direct path and set when called from onTvpToken after phone
     * verification. On success, saved is set and verifiedEvent is emitted; the repository's
     * updated profile then replaces the edits through the observer.
     */
    private fun saveProfile(tvpToken: String? = null) {
        state.value = EditProfileState.Saved
        val editedProfile = buildUpdateRequest(tvpToken)
        saveSubscription.dispose()
        saveSubscription =
            ownProfileRepo.patchOwnProfile(editedProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = ::handleResponseError,
                    onComplete = {
                        saved = true
                        state.value = EditProfileState.Data(editedProfileModel)
                        verifiedEventData.value = Event(true)
                    }
                )
    }

    private fun buildUpdateRequest(tvpToken: String?): PatchOwnProfile {
        // Each changed* value is null when the field matches the stored profile, so only edited
        // fields are filled in the patch. Only a newly picked avatar is sent.

        val firstName: String? = editedProfileModel.changedFirstName(storedProfileModel)
        val lastName = editedProfileModel.changedLastName(storedProfileModel)
        val hometown: String? = editedProfileModel.changedHometown(storedProfileModel)
        val email: String? = editedProfileModel.changedEmail(storedProfileModel)
        val phoneNumber = editedProfileModel.changedPhoneNumber(storedProfileModel)
        val isPrivate: Boolean? = editedProfileModel.changedIsPrivate(storedProfileModel)
        val biography = editedProfileModel.changedBiography(storedProfileModel)
        val avatarUrl = editedProfileModel.avatarUrl

        return PatchOwnProfile(
            tvpToken = tvpToken,
            firstName = firstName,
            lastName = lastName,
            hometown = hometown,
            email = email,
            phone = phoneNumber,
            isPrivate = isPrivate,
            biography = biography,
            contentResolver = contentResolver,
            avatarUri = avatarUrl,
        )
    }

    private fun sendVerificationCode() {
        state.value = EditProfileState.Saved

        // Fails with IllegalArgumentException if the edited model has no phone number. On success,
        // the view gets request.message through validationError, and saving waits until onTvpToken
        // supplies the token.
        val request = SendCodeRequest(requireNotNull(editedProfileModel.phoneNumber))
        verificationSubscription.dispose()
        verificationSubscription = otpApi.sendVerificationCode(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = ::handleResponseError,
                onComplete = {
                    state.value = EditProfileState.Data(editedProfileModel)
                    validationErrorData.value = Event(request.message)
                }
            )
    }

    /**
     * Second step of the phone-change path: the patch is sent with the token from the verification
     * flow.
     */
    fun onTvpToken(tvpToken: String) {
        saveProfile(tvpToken)
    }

    fun reload() {
        loadProfile()
    }

    /**
     * Needs the stored profile to be loaded, since isUnchanged reads both models. An unchanged
     * profile is confirmed without a request, a phone change goes through verification first, and
     * anything else is patched straight away.
     */
    fun onSaveClicked() {
        when {
            isUnchanged -> verifiedEventData.value = Event(true)
            editedProfileModel.hasPhoneNumberChange(storedProfileModel) -> sendVerificationCode()
            else -> saveProfile()
        }
    }

    /**
     * Disposes all four subscriptions so that no callback sets LiveData after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        profileSubscription.dispose()
        verificationSubscription.dispose()
        storedProfileSubscription.dispose()
        saveSubscription.dispose()
    }
}
