/*
 * Drives the app's sign-in, sign-up, password-reset, skip and Facebook flows on Robolectric from
 * the landing screen, against the backend that DataLayerTest exposes as backend, and checks both
 * the screens opened and what was stored or recorded. Each test begins at startSignedOut, which
 * creates a user through UserRepository before launching the app. The helpers openSignIn,
 * signUpWithNewEmail and enterSmsCode then walk the shared route to a given screen and return the
 * activity or the next started intent. The type and click helpers act on a view and then call
 * waitFor, and most checks poll with waitFor until a view, fragment or started intent is there.
 * Started intents are read from queues, so a check that must skip some filters for the one it
 * wants.
 */
package nl.selsaren.gohere.ui.authentication

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.bucketlist.TokenStorage
import app.consent.ConsentFragment
import app.forgotpassword.ForgotPasswordFragment
import app.gohere.kilivilla.R
import app.gohere.support.LegalLinks
import app.otp.PhoneVerificationFragment
import apptest.DataLayerTest
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.material.tabs.TabLayout
import com.hbb20.CountryCodePicker
import data.api.UserRepository
import identification.IdentificationFragment
import invite.InviteFriendsFragment
import java.io.File
import java.util.UUID
import landing.LandingFragment
import nl.selsaren.gohere.ui.authentication.profile.ProfileImageActivity
import nl.selsaren.gohere.ui.authentication.profile.ProfileImageFragment
import nl.selsaren.gohere.ui.common.ImageCropResizeActivity
import nl.selsaren.gohere.ui.friends.invite.InviteFriendsActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import onboarding.UserDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import signin.SignInFragment
import tabs.IdentificationTab
import util.Permissions

/** Every way in from AuthenticationActivity, started as the app starts a user who saw the intro and has no session. */
class AuthenticationTest : DataLayerTest() {

    /**
     * A registered e-mail and the right password must start Home, leave an access token in
     * TokenStorage, report a logged-in user, and register exactly one device id for that user on
     * the backend.
     */
    @Test
    fun signInWithRegisteredEmailOpensHomeWithTheTokenStored() {
        val email = newUser()
        val signIn = openSignIn(email)
        type(signIn, R.id.password_edit_text, PASSWORD)
        click(signIn, R.id.email_login_button)

        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        assertNotNull(get<TokenStorage>().getAccessToken())
        assertTrue(get<UserRepository>().isLoggedIn())
        assertEquals(1, backend.deviceIdsOf(backend.userIdByEmail(email)).size)
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStays() {
        val signIn = openSignIn(newUser())
        type(signIn, R.id.password_edit_text, "not-the-password")
        click(signIn, R.id.email_login_button)

        // The error view is polled until shown, since the login answer may arrive after the click
        // returns.
        val error = waitFor { signIn.findViewById<TextView>(R.id.email_login_error).takeIf { it.isShown } }
        assertTrue(error.text.isNotBlank())
        assertNotNull(signIn.shown<SignInFragment>())
        // generateSequence keeps taking from the app's queue of started intents until it yields
        // null, so every intent started so far is checked, and none may name a component: no
        // explicit screen such as Home was opened.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component != null })
        assertNull(get<TokenStorage>().getAccessToken())
    }

    /** A typed password survives a visit to "forgot password": back on the form, the button is enabled. */
    @Test
    fun backFromForgotPasswordKeepsTheLoginButtonEnabled() {
        val signIn = openSignIn(newUser())
        type(signIn, R.id.password_edit_text, PASSWORD)
        click(signIn, R.id.forgot_password_text_view)
        waitFor { signIn.shown<ForgotPasswordFragment>() }
        // Back goes through the dispatcher, as the system back key would, and must return to the
        // sign-in form.
        signIn.onBackPressedDispatcher.onBackPressed()

        // Waits for the fragment's view, not just the fragment, because the button is looked up in
        // the view tree.
        waitFor { signIn.shown<SignInFragment>()?.view }
        assertTrue(signIn.findViewById<View>(R.id.email_login_button).isEnabled)
    }

    @Test
    fun emptyEmailIsRefusedByTheForm() {
        val auth = startSignedOut()
        click(auth, R.id.sign_up_button)
        waitFor { auth.shown<IdentificationFragment>() }
        val next = auth.findViewById<View>(R.id.continue_button)
        // The continue button starts disabled, turns on for a non-empty address and off again once
        // the field is cleared.
        assertFalse(next.isEnabled)

        type(auth, R.id.emailEditText, "ann@example.org")
        assertTrue(next.isEnabled)
        type(auth, R.id.emailEditText, "")
        assertFalse(next.isEnabled)
    }

    @Test
    fun newEmailSignsUpAndOpensTheProfilePhotoScreen() {
        // A random UUID gives an address that no earlier test registered.
        val email = "${UUID.randomUUID()}@example.org"
        val next = signUpWithNewEmail(email)

        assertEquals(ProfileImageActivity::class.java.name, next.component?.className)
        // The user the repository fetches must be the one the backend holds for that e-mail, so
        // the new session belongs to the account just created.
        assertEquals(backend.userIdByEmail(email), get<UserRepository>().fetchUser().blockingGet().id)
        // Launching the returned intent checks that the photo screen actually shows its fragment.
        val photo = launch<ProfileImageActivity>(next)
        assertNotNull(photo.shown<ProfileImageFragment>())
    }

    /** A gallery photo, cropped, is uploaded as the new user's avatar, and the invite screen opens. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes, crops and encodes the picked photo for real
    fun pickedPhotoIsUploadedThenInviteFriendsOpens() {
        val photo = launch<ProfileImageActivity>(signUpWithNewEmail())
        photo.findViewById<View>(R.id.add_photo_button).performClick()
        shadowOf(app).grantPermissions(Permissions.storagePermission()) // allowed before
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.galleryButton).performClick()
        // The gallery button starts a picker for a result; the test answers it with the file URI
        // from sourceImage as the picked photo.
        val pick = waitFor { shadowOf(photo).nextStartedActivityForResult }
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(sourceImage()))
        // The crop screen is the next started activity; it is launched by hand and its done button
        // pressed.
        val crop = launch<ImageCropResizeActivity>(nextStartedActivity())
        crop.findViewById<View>(R.id.done).performClick()

        // After cropping no avatar is set yet: the upload waits for the confirm button, after
        // which the invite screen must start and avatarUrl must be non-null.
        assertNull(get<UserRepository>().fetchUser().blockingGet().avatarUrl)
        waitFor { photo.findViewById<View>(R.id.confirm_photo_button).takeIf { it.isShown } }.performClick()

        assertEquals(InviteFriendsActivity::class.java.name, nextStartedActivity().component?.className)
        assertNotNull(get<UserRepository>().fetchUser().blockingGet().avatarUrl)
    }

    /** Skipping the photo opens the invite screen: the e-mail channel opens a chooser, "Done" opens Home. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays the invite list out
    fun inviteScreenSharesByEmailAndDoneOpensHome() {
        // A mail app on the device, so the e-mail channel is offered.
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SEND).setType("message/rfc822"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.mail"; name = "Compose" } }
        )
        val photo = launch<ProfileImageActivity>(signUpWithNewEmail())
        // The skip item is triggered through the toolbar's menu, as a tap on it would.
        photo.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.skipProfileImage, 0)
        val invite = launch<InviteFriendsActivity>(nextStartedActivity())
        val fragment = waitFor { invite.shown<InviteFriendsFragment>() }

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.content_recycler)
        // Only rows laid out as children are searched; waitFor retries until a row whose text view
        // reads the email string appears.
        val email = waitFor {
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.text)?.text?.toString() == app.getString(R.string.email) }
        }
        email.performClick()
        // Tapping the row must start a chooser whose wrapped intent has the message/rfc822 type
        // registered above.
        val chooser = waitFor { shadowOf(invite).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("message/rfc822", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)

        // Done in the invite toolbar must start Home.
        invite.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
    }

    @Test
    fun phoneNumberWithTheSmsCodeSignsIn() {
        val phone = newPhone()
        // The account is seeded first, so the code leads to sign-in rather than sign-up.
        val userId = backend.seedPhoneUser(phone, "Cas", "Lee")
        enterSmsCode(phone)

        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        assertEquals(userId, get<UserRepository>().fetchUser().blockingGet().id)
    }

    /** A wrong code shows the error and empties the six fields; the right code then signs in. */
    @Test
    fun wrongSmsCodeIsRefusedAndTheRightOneSignsIn() {
        val phone = newPhone()
        backend.seedPhoneUser(phone, "Cas", "Lee")
        // Each digit d is typed as 9 − d, so every digit differs from the real one: the code
        // 123456 is typed as 876543.
        val auth = enterSmsCode(phone) { code -> code.map { '0' + ('9' - it) }.joinToString("") }

        val error = waitFor { auth.findViewById<TextView>(R.id.error).takeIf { it.isShown } }
        assertEquals(app.getString(R.string.invalid_code_entered), error.text.toString())
        // Besides the error text, the refusal must clear all six code fields.
        assertTrue(CODE_FIELDS.all { auth.findViewById<EditText>(it).text.isEmpty() })

        // backend.lastSmsCode is read again and typed; a correct code must then start Home.
        typeCode(auth, backend.lastSmsCode(phone))
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
    }

    /** A new number: the code leads to the details form (no password), which registers and opens the photo screen. */
    @Test
    fun newPhoneNumberWithTheSmsCodeSignsUp() {
        // No seed here, so the number is unknown to the backend.
        val phone = newPhone()
        val auth = enterSmsCode(phone)

        waitFor { auth.shown<UserDetailsFragment>() }
        // The password field stays hidden for a phone sign-up; only the names are filled.
        assertFalse(auth.findViewById<View>(R.id.password_input).isShown)
        type(auth, R.id.first_name_edit, "Cas")
        type(auth, R.id.last_name_edit, "Lee")
        click(auth, R.id.create_account_button)

        assertEquals(ProfileImageActivity::class.java.name, nextStartedActivity().component?.className)
        // The signed-in user must be the one the backend now has for the number.
        assertEquals(backend.userIdByPhone(phone), get<UserRepository>().fetchUser().blockingGet().id)
    }

    @Test
    fun forgotPasswordSendsTheResetAndConfirms() {
        val email = newUser()
        val signIn = openSignIn(email)
        click(signIn, R.id.forgot_password_text_view)
        waitFor { signIn.shown<ForgotPasswordFragment>() }
        type(signIn, R.id.email_edit, email)
        click(signIn, R.id.send_reset_button)

        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing) }
        // The backend must have recorded a reset request for the address, the dialog must show
        // check_your_inbox, and the sign-in screen must still be found.
        assertTrue(email in backend.passwordResetRequests())
        assertEquals(app.getString(R.string.check_your_inbox), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertNotNull(signIn.shown<SignInFragment>())
    }

    @Test
    fun skipFromLandingOpensHomeAsAnonymous() {
        val auth = startSignedOut()
        click(auth, R.id.skip_login_button)

        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        // Skipping leaves no login but an anonymous user, and a relaunch must open Home directly.
        assertFalse(get<UserRepository>().isLoggedIn())
        assertTrue(get<UserRepository>().isUserAnonymous().blockingGet())
        // The next start goes straight to Home, not back to sign-in.
        assertTrue(launchApp<Activity>() is HomeActivity)
    }

    /** The "sign in to use this" placeholder opens sign-in directly and hands the signed-in user's id back. */
    @Test
    fun signInFromThePlaceholderReturnsTheUserId() {
        // The account is made before the app starts, so the e-mail typed later is a registered
        // one.
        val email = newUser()
        val landing = startSignedOut()
        click(landing, R.id.skip_login_button)
        val home = launch<HomeActivity>(nextStartedActivity())
        (home.findViewById<ViewGroup>(R.id.tabbar)).getChildAt(3).performClick()
        // The fourth child of the tab bar is tapped and must show the landing fragment as a
        // placeholder.
        val placeholder = waitFor { home.shown<LandingFragment>() }
        placeholder.requireView().findViewById<View>(R.id.sign_in_button).performClick()

        // The sign-in button starts AuthenticationActivity for a result from Home; the test
        // launches that intent itself and expects it to open on the identification screen, not the
        // landing.
        val started = waitFor { shadowOf(home).nextStartedActivityForResult }
        val auth = launch<AuthenticationActivity>(started.intent)
        shadowOf(auth).setIsTaskRoot(false) // started for a result, above Home
        waitFor { auth.shown<IdentificationFragment>() }
        auth.findViewById<TabLayout>(R.id.phone_email_tabs).getTabAt(IdentificationTab.EMAIL.position)!!.view.performClick()
        type(auth, R.id.emailEditText, email)
        click(auth, R.id.continue_button)
        waitFor { auth.shown<SignInFragment>() }
        type(auth, R.id.password_edit_text, PASSWORD)
        click(auth, R.id.email_login_button)

        // Success finishes the activity instead of starting Home; the result must be RESULT_OK
        // with the backend id of the e-mail under extra_user_id.
        waitFor { auth.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        assertEquals(backend.userIdByEmail(email), shadowOf(auth).resultIntent.getStringExtra("extra_user_id"))
    }

    @Test
    fun facebookLoginAsksForConsentThenOpensInviteFriends() {
        val auth = startSignedOut()
        click(auth, R.id.facebook_login_button)
        // A random token value keeps each run's Facebook token distinct.
        answerFacebookLogin(auth, "facebook-token-${UUID.randomUUID()}")

        // The consent sheet is found by its tag; its agree button must lead on to the invite
        // screen and a logged-in session.
        val sheet = waitFor { auth.supportFragmentManager.findFragmentByTag("FacebookConsentFragment") as? ConsentFragment }
        sheet.requireView().findViewById<View>(R.id.agree_button).performClick()

        // (the app's queue of started activities still holds the Facebook dialog answered above)
        waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == InviteFriendsActivity::class.java.name } }
        assertTrue(get<UserRepository>().isLoggedIn())
    }

    /** The legal line of the landing and of the sign-up screen: tapping "terms of use" or "privacy policy" opens it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the text, so the tap finds the words
    fun legalLinesOpenTheTermsAndThePrivacyPolicy() {
        val auth = startSignedOut()
        // The landing's own disclaimer line is checked first, then the one inside the
        // identification fragment after sign up.
        assertLegalLinks(auth, auth.findViewById(R.id.disclaimerTextView))
        click(auth, R.id.sign_up_button)
        assertLegalLinks(auth, waitFor { auth.shown<IdentificationFragment>()?.view }.findViewById(R.id.disclaimerTextView))
    }

    private fun assertLegalLinks(auth: Activity, line: TextView) {
        // Each phrase is paired with the key LegalLinks maps to the URL its link must open.
        mapOf("terms of use" to "terms-of-service", "privacy policy" to "privacy-policy").forEach { (words, key) ->
            val at = line.text.indexOf(words) + words.length / 2
            // x adds the left padding to that character's horizontal position in the laid-out
            // text.
            val x = line.totalPaddingLeft + line.layout.getPrimaryHorizontal(at)
            // y is the line's baseline plus the top padding, less one pixel so the point lies
            // inside the line.
            val y = line.totalPaddingTop + line.layout.getLineBaseline(line.layout.getLineForOffset(at)) - 1f
            // A down and an up at one point make a tap, which the link span handles.
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { line.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
            // Other started intents are skipped; the next VIEW intent must carry exactly the URL
            // for the key.
            assertEquals(LegalLinks.getLegalUrl(key), waitFor { shadowOf(auth).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }.dataString)
        }
    }

    /**
     * Gives "+3161" followed by seven random digits, such as +31611234567, so seeded numbers
     * rarely collide between tests.
     */
    private fun newPhone() = "+3161${(1000000..9999999).random()}"

    /** Landing → sign in → phone tab → [phone] → the SMS code screen, where the code the stand-in sent is typed. */
    private fun enterSmsCode(phone: String, typed: (String) -> String = { it }): AuthenticationActivity {
        val auth = startSignedOut()
        click(auth, R.id.sign_in_button)
        waitFor { auth.shown<IdentificationFragment>() }
        // The country is chosen in the picker library's own dialog; here it is set as that dialog sets it.
        auth.findViewById<CountryCodePicker>(R.id.country_code_picker).setCountryForNameCode("NL")
        // Only the part after "+31" is typed into the phone field; the country comes from the
        // picker set above.
        type(auth, R.id.phone_edit, phone.removePrefix("+31"))
        click(auth, R.id.continue_button)

        waitFor { auth.shown<PhoneVerificationFragment>() }
        // The code is read from the backend once one was sent, then passed through typed, which by
        // default returns it unchanged.
        typeCode(auth, typed(waitFor { backend.lastSmsCode(phone) }))
        return auth
    }

    /**
     * Types one character per field in order, so the code must have at least six characters; a
     * shorter one throws StringIndexOutOfBoundsException.
     */
    private fun typeCode(activity: Activity, code: String) =
        CODE_FIELDS.forEachIndexed { i, field -> type(activity, field, code[i].toString()) }

    /** Landing → sign in → e-mail tab → [email] → the password screen of a registered e-mail. */
    private fun openSignIn(email: String): AuthenticationActivity {
        val auth = startSignedOut()
        click(auth, R.id.sign_in_button)
        waitFor { auth.shown<IdentificationFragment>() }
        // The e-mail tab is chosen by its position from IdentificationTab before the address is
        // typed.
        auth.findViewById<TabLayout>(R.id.phone_email_tabs).getTabAt(IdentificationTab.EMAIL.position)!!.view.performClick()
        type(auth, R.id.emailEditText, email)
        click(auth, R.id.continue_button)
        waitFor { auth.shown<SignInFragment>() }
        return auth
    }

    /** Landing → sign up → a new e-mail → name and password: the screen the app opens next. */
    private fun signUpWithNewEmail(email: String = "${UUID.randomUUID()}@example.org"): Intent {
        val auth = startSignedOut()
        click(auth, R.id.sign_up_button)
        waitFor { auth.shown<IdentificationFragment>() }
        type(auth, R.id.emailEditText, email)
        click(auth, R.id.continue_button)

        waitFor { auth.shown<UserDetailsFragment>() }
        type(auth, R.id.first_name_edit, "Dee")
        type(auth, R.id.last_name_edit, "Lee")
        type(auth, R.id.password_edit, PASSWORD)
        click(auth, R.id.create_account_button)
        // The returned intent is whatever the app started after account creation; callers assert
        // on it or launch it.
        return nextStartedActivity()
    }

    /**
     * Writes a 900 by 1200 bitmap filled with one colour as a JPEG at quality 90 to a fixed cache
     * file, overwriting any earlier one, and returns its file URI for the picker result.
     */
    private fun sourceImage(): Uri {
        val file = File(app.cacheDir, "me.jpg")
        val bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 80, 40)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    /** Onboarding seen, no session: the app starts on the landing screen. */
    private fun startSignedOut(): AuthenticationActivity {
        // The user is created and awaited before launch, so the app's start-up already finds it.
        get<UserRepository>().createUser(true).blockingAwait()
        return launchApp()
    }

    /**
     * Six ids in order; typeCode pairs character i of a code with the i-th id.
     */
    private val CODE_FIELDS = listOf(
        R.id.codeEditFirst, R.id.codeEditSecond, R.id.codeEditThird, R.id.codeEditFourth, R.id.codeEditFifth, R.id.codeEditSixth
    )

    /**
     * setText fires the field's text watchers, so form validation runs as if typed; then waitFor
     * is called with a block that is non-null at once.
     */
    private fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        waitFor { Unit }
    }

    /**
     * performClick runs the click listener at once; the trailing waitFor is the same step that
     * type ends with.
     */
    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        waitFor { Unit }
    }

    /** Answers the Facebook login dialog the SDK started, as Facebook does after the user accepts. */
    private fun answerFacebookLogin(activity: Activity, token: String) {
        // The SDK's login dialog is taken from the activity's queue of activities started for a
        // result.
        val started = waitFor { shadowOf(activity).nextStartedActivityForResult }
        // The login request sits in a bundle under REQUEST_KEY and is read back so the token
        // carries the same application id and permissions.
        val request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY)!!
            .getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        // The user id is fixed and the remaining optional fields of the token are null.
        val accessToken = AccessToken(
            token, request.applicationId, "fb-user", request.permissions, null, null, null, null, null, null
        )
        // The result goes back for the same intent with RESULT_OK under RESULT_KEY, as the SDK's
        // activity would return it.
        val result = LoginClient.Result.createTokenResult(request, accessToken)
        shadowOf(activity).receiveResult(
            started.intent, Activity.RESULT_OK, Intent().putExtra(LoginFragment.RESULT_KEY, result)
        )
    }
}
