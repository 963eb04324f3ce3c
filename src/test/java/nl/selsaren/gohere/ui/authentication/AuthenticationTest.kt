package nl.selsaren.gohere.ui.authentication

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import apptest.DataLayerTest
import app.bucketlist.TokenStorage
import app.consent.ConsentFragment
import app.forgotpassword.ForgotPasswordFragment
import app.gohere.kilivilla.R
import app.otp.PhoneVerificationFragment
import app.repository.DeviceRegistrar
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.material.tabs.TabLayout
import com.hbb20.CountryCodePicker
import data.api.MessagingRepository
import data.api.UserRepository
import identification.IdentificationFragment
import landing.LandingFragment
import nl.selsaren.gohere.ui.authentication.profile.ProfileImageActivity
import nl.selsaren.gohere.ui.authentication.profile.ProfileImageFragment
import nl.selsaren.gohere.ui.friends.invite.InviteFriendsActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import onboarding.UserDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import signin.SignInFragment
import tabs.IdentificationTab
import java.util.UUID

/** Every way in from AuthenticationActivity, started as the app starts a user who saw the intro and has no session. */
class AuthenticationTest : DataLayerTest() {

    /**
     * Firebase's push-token service can't be reached here (FirebaseInstallations needs Google's servers), so the
     * device registers with a made-up push token, through the app's own registrar and the stand-in backend.
     */
    @Before
    fun pushTokenWithoutFirebase() {
        // A registrar of its own: the app module's single is left unmade, so no instance of it outlives this test.
        loadKoinModules(module(override = true) {
            single<MessagingRepository> {
                val registrar = DeviceRegistrar(preferences = get(), loginApi = get(), api = get())
                object : MessagingRepository by registrar {
                    override fun registerDevice() = registrar.registerDevice("push-${UUID.randomUUID()}").toSingleDefault(true)
                }
            }
        })
    }

    @Test
    fun signInWithRegisteredEmailOpensHomeWithTheTokenStored() {
        val email = newUser()
        val signIn = openSignIn(email)
        type(signIn, R.id.password_edit_text, PASSWORD)
        click(signIn, R.id.email_login_button)

        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        assertNotNull(get<TokenStorage>().getAccessToken())
        assertTrue(get<UserRepository>().isLoggedIn())
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStays() {
        val signIn = openSignIn(newUser())
        type(signIn, R.id.password_edit_text, "not-the-password")
        click(signIn, R.id.email_login_button)

        val error = waitFor { signIn.findViewById<TextView>(R.id.email_login_error).takeIf { it.isShown } }
        assertTrue(error.text.isNotBlank())
        assertNotNull(signIn.shown<SignInFragment>())
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component != null })
        assertNull(get<TokenStorage>().getAccessToken())
    }

    @Test
    fun emptyEmailIsRefusedByTheForm() {
        val auth = startSignedOut()
        click(auth, R.id.sign_up_button)
        waitFor { auth.shown<IdentificationFragment>() }
        val next = auth.findViewById<View>(R.id.continue_button)
        assertFalse(next.isEnabled)

        type(auth, R.id.emailEditText, "ann@example.org")
        assertTrue(next.isEnabled)
        type(auth, R.id.emailEditText, "")
        assertFalse(next.isEnabled)
    }

    @Test
    fun newEmailSignsUpAndOpensTheProfilePhotoScreen() {
        val email = "${UUID.randomUUID()}@example.org"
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

        val next = nextStartedActivity()
        assertEquals(ProfileImageActivity::class.java.name, next.component?.className)
        assertEquals(backend.userIdByEmail(email), get<UserRepository>().fetchUser().blockingGet().id)
        val photo = launch<ProfileImageActivity>(next)
        assertNotNull(photo.shown<ProfileImageFragment>())
    }

    @Test
    fun phoneNumberWithTheSmsCodeSignsIn() {
        val phone = newPhone()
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
        val auth = enterSmsCode(phone) { code -> code.map { '0' + ('9' - it) }.joinToString("") }

        val error = waitFor { auth.findViewById<TextView>(R.id.error).takeIf { it.isShown } }
        assertEquals(app.getString(R.string.invalid_code_entered), error.text.toString())
        assertTrue(CODE_FIELDS.all { auth.findViewById<EditText>(it).text.isEmpty() })

        typeCode(auth, backend.lastSmsCode(phone))
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
    }

    /** A new number: the code leads to the details form (no password), which registers and opens the photo screen. */
    @Test
    fun newPhoneNumberWithTheSmsCodeSignsUp() {
        val phone = newPhone()
        val auth = enterSmsCode(phone)

        waitFor { auth.shown<UserDetailsFragment>() }
        assertFalse(auth.findViewById<View>(R.id.password_input).isShown)
        type(auth, R.id.first_name_edit, "Cas")
        type(auth, R.id.last_name_edit, "Lee")
        click(auth, R.id.create_account_button)

        assertEquals(ProfileImageActivity::class.java.name, nextStartedActivity().component?.className)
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
        assertTrue(email in backend.passwordResetRequests())
        assertEquals(app.getString(R.string.check_your_inbox), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertNotNull(signIn.shown<SignInFragment>())
    }

    @Test
    fun skipFromLandingOpensHomeAsAnonymous() {
        val auth = startSignedOut()
        click(auth, R.id.skip_login_button)

        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        assertFalse(get<UserRepository>().isLoggedIn())
        assertTrue(get<UserRepository>().isUserAnonymous().blockingGet())
        // The next start goes straight to Home, not back to sign-in.
        assertTrue(launchApp<Activity>() is HomeActivity)
    }

    /** The "sign in to use this" placeholder opens sign-in directly and hands the signed-in user's id back. */
    @Test
    fun signInFromThePlaceholderReturnsTheUserId() {
        val email = newUser()
        val landing = startSignedOut()
        click(landing, R.id.skip_login_button)
        val home = launch<HomeActivity>(nextStartedActivity())
        (home.findViewById<ViewGroup>(R.id.tabbar)).getChildAt(3).performClick()
        val placeholder = waitFor { home.shown<LandingFragment>() }
        placeholder.requireView().findViewById<View>(R.id.sign_in_button).performClick()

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

        waitFor { auth.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        assertEquals(backend.userIdByEmail(email), shadowOf(auth).resultIntent.getStringExtra("extra_user_id"))
    }

    @Test
    fun facebookLoginAsksForConsentThenOpensInviteFriends() {
        val auth = startSignedOut()
        click(auth, R.id.facebook_login_button)
        answerFacebookLogin(auth, "facebook-token-${UUID.randomUUID()}")

        val sheet = waitFor { auth.supportFragmentManager.findFragmentByTag("FacebookConsentFragment") as? ConsentFragment }
        sheet.requireView().findViewById<View>(R.id.agree_button).performClick()

        // (the app's queue of started activities still holds the Facebook dialog answered above)
        waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == InviteFriendsActivity::class.java.name } }
        assertTrue(get<UserRepository>().isLoggedIn())
    }

    private fun newPhone() = "+3161${(1000000..9999999).random()}"

    /** Landing → sign in → phone tab → [phone] → the SMS code screen, where the code the stand-in sent is typed. */
    private fun enterSmsCode(phone: String, typed: (String) -> String = { it }): AuthenticationActivity {
        val auth = startSignedOut()
        click(auth, R.id.sign_in_button)
        waitFor { auth.shown<IdentificationFragment>() }
        // The country is chosen in the picker library's own dialog; here it is set as that dialog sets it.
        auth.findViewById<CountryCodePicker>(R.id.country_code_picker).setCountryForNameCode("NL")
        type(auth, R.id.phone_edit, phone.removePrefix("+31"))
        click(auth, R.id.continue_button)

        waitFor { auth.shown<PhoneVerificationFragment>() }
        typeCode(auth, typed(waitFor { backend.lastSmsCode(phone) }))
        return auth
    }

    private fun typeCode(activity: Activity, code: String) =
        CODE_FIELDS.forEachIndexed { i, field -> type(activity, field, code[i].toString()) }

    /** Landing → sign in → e-mail tab → [email] → the password screen of a registered e-mail. */
    private fun openSignIn(email: String): AuthenticationActivity {
        val auth = startSignedOut()
        click(auth, R.id.sign_in_button)
        waitFor { auth.shown<IdentificationFragment>() }
        auth.findViewById<TabLayout>(R.id.phone_email_tabs).getTabAt(IdentificationTab.EMAIL.position)!!.view.performClick()
        type(auth, R.id.emailEditText, email)
        click(auth, R.id.continue_button)
        waitFor { auth.shown<SignInFragment>() }
        return auth
    }

    /** Onboarding seen, no session: the app starts on the landing screen. */
    private fun startSignedOut(): AuthenticationActivity {
        get<UserRepository>().createUser(true).blockingAwait()
        return launchApp()
    }

    private val CODE_FIELDS = listOf(
        R.id.codeEditFirst, R.id.codeEditSecond, R.id.codeEditThird, R.id.codeEditFourth, R.id.codeEditFifth, R.id.codeEditSixth
    )

    private fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        waitFor { Unit }
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        waitFor { Unit }
    }

    /** Answers the Facebook login dialog the SDK started, as Facebook does after the user accepts. */
    private fun answerFacebookLogin(activity: Activity, token: String) {
        val started = waitFor { shadowOf(activity).nextStartedActivityForResult }
        val request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY)!!
            .getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        val accessToken = AccessToken(
            token, request.applicationId, "fb-user", request.permissions, null, null, null, null, null, null
        )
        val result = LoginClient.Result.createTokenResult(request, accessToken)
        shadowOf(activity).receiveResult(
            started.intent, Activity.RESULT_OK, Intent().putExtra(LoginFragment.RESULT_KEY, result)
        )
    }
}
