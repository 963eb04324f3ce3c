package nl.selsaren.gohere.ui.authentication.profile

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.gohere.kilivilla.R
import app.repository.DeviceRegistrar
import apptest.DataLayerTest
import data.api.MessagingRepository
import data.api.UserRepository
import identification.IdentificationFragment
import invite.InviteFriendsFragment
import nl.selsaren.gohere.ui.authentication.AuthenticationActivity
import nl.selsaren.gohere.ui.common.ImageCropResizeActivity
import nl.selsaren.gohere.ui.friends.invite.InviteFriendsActivity
import nl.selsaren.gohere.ui.home.HomeActivity
import onboarding.UserDetailsFragment
import util.Permissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.UUID

/** The two screens after a new e-mail account is made: the profile photo, then inviting friends. */
// Native graphics decode, crop and encode the picked photo for real.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfilePhotoTest : DataLayerTest() {

    @Before
    fun setUp() {
        // As AuthenticationTest: Firebase's push-token service can't be reached here, so the device registers with a
        // made-up push token through the app's own registrar.
        loadKoinModules(module(override = true) {
            single<MessagingRepository> {
                val registrar = DeviceRegistrar(preferences = get(), loginApi = get(), api = get())
                object : MessagingRepository by registrar {
                    override fun registerDevice() = registrar.registerDevice("push-${UUID.randomUUID()}").toSingleDefault(true)
                }
            }
        })
        // As CreateReviewTest: the manifest's FileProvider, which Robolectric does not create.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val info = app.packageManager.resolveContentProvider("${app.packageName}.fileprovider", PackageManager.GET_META_DATA)!!
        Robolectric.buildContentProvider(FileProvider::class.java).create(info)
    }

    /** A gallery photo, cropped, is uploaded as the new user's avatar, and the invite screen opens. */
    @Test
    fun pickedPhotoIsUploadedThenInviteFriendsOpens() {
        val photo = signUpToPhotoScreen()
        photo.findViewById<View>(R.id.add_photo_button).performClick()
        shadowOf(app).grantPermissions(Permissions.storagePermission()) // allowed before
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.galleryButton).performClick()
        val pick = waitFor { shadowOf(photo).nextStartedActivityForResult }
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(sourceImage()))
        val crop = launch<ImageCropResizeActivity>(nextStartedActivity())
        crop.findViewById<View>(R.id.done).performClick()

        assertNull(get<UserRepository>().fetchUser().blockingGet().avatarUrl)
        waitFor { photo.findViewById<View>(R.id.confirm_photo_button).takeIf { it.isShown } }.performClick()

        assertEquals(InviteFriendsActivity::class.java.name, nextStartedActivity().component?.className)
        assertNotNull(get<UserRepository>().fetchUser().blockingGet().avatarUrl)
    }

    /** Skipping the photo opens the invite screen: the e-mail channel opens a chooser, "Done" opens Home. */
    @Test
    fun inviteScreenSharesByEmailAndDoneOpensHome() {
        // A mail app on the device, so the e-mail channel is offered.
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SEND).setType("message/rfc822"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.mail"; name = "Compose" } }
        )
        val photo = signUpToPhotoScreen()
        photo.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.skipProfileImage, 0)
        val invite = launch<InviteFriendsActivity>(nextStartedActivity())
        val fragment = waitFor { invite.shown<InviteFriendsFragment>() }

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.content_recycler)
        val email = waitFor {
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.text)?.text?.toString() == app.getString(R.string.email) }
        }
        email.performClick()
        val chooser = waitFor { shadowOf(invite).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("message/rfc822", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)

        invite.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
    }

    /** Landing → sign up → a new e-mail → name and password → the profile photo screen. */
    private fun signUpToPhotoScreen(): ProfileImageActivity {
        get<UserRepository>().createUser(true).blockingAwait()
        val auth = launchApp<AuthenticationActivity>()
        click(auth, R.id.sign_up_button)
        waitFor { auth.shown<IdentificationFragment>() }
        type(auth, R.id.emailEditText, "${UUID.randomUUID()}@example.org")
        click(auth, R.id.continue_button)
        waitFor { auth.shown<UserDetailsFragment>() }
        type(auth, R.id.first_name_edit, "Dee")
        type(auth, R.id.last_name_edit, "Lee")
        type(auth, R.id.password_edit, PASSWORD)
        click(auth, R.id.create_account_button)
        val photo = launch<ProfileImageActivity>(nextStartedActivity())
        waitFor { photo.shown<ProfileImageFragment>() }
        return photo
    }

    private fun sourceImage(): Uri {
        val file = File(app.cacheDir, "me.jpg")
        val bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 80, 40)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    private fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        waitFor { Unit }
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        waitFor { Unit }
    }
}
