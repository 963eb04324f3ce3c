// Stand-in for Firebase Cloud Messaging's token service (it needs Google Play services and Google's servers, which
// this machine lacks): a Robolectric shadow, registered for every run in src/test/resources/robolectric.properties.
package stub.play

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.UUID

/** The push token of this installation: made up on first use, kept in the app's storage until it is deleted. */
@Implements(FirebaseMessaging::class)
class ShadowFirebaseMessaging {

    private val store
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("stand-in-push-token", Context.MODE_PRIVATE)

    @Implementation
    fun getToken(): Task<String> {
        // The task is complete at once; the real call asks Firebase's servers for the token.
        val token = store.getString(TOKEN, null) ?: "stand-in-${UUID.randomUUID()}".also { store.edit().putString(TOKEN, it).commit() }
        return Tasks.forResult(token)
    }

    @Implementation
    fun deleteToken(): Task<Void> {
        store.edit().remove(TOKEN).commit()
        return Tasks.forResult(null)
    }

    private companion object {
        const val TOKEN = "token"
    }
}
