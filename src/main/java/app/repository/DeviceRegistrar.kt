/*
 * Registers this device with the backend for push messages, or updates the registration, keyed by
 * the Firebase token. registerDevice() asks Firebase for the token and then runs
 * registerDevice(token). That method sends the device details and stores the returned id, so the
 * next call updates the device instead of registering it again.
 */
package app.repository

import android.os.Build
import app.bucketlist.UserPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import data.api.MessagingRepository
import dto.UpdateUserDevice
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import nl.selsaren.gohere.network.LoginApi
import nl.selsaren.gohere.network.MessagingApi

/**
 * Registers this device for push messages: the first time with LoginApi.registerDevice, which
 * gives the device id kept in [UserPreferences]; after that the stored device is updated with
 * MessagingApi.updateDevice.
 */
class DeviceRegistrar(
    private val preferences: UserPreferences,
    private val loginApi: LoginApi,
    private val api: MessagingApi
) : MessagingRepository {

    /**
     * Switches to the io scheduler once the token arrives, so the network call does not run on
     * Firebase's callback thread. Emits true when the registration completes.
     */
    override fun registerDevice(): Single<Boolean> =
        currentToken().observeOn(Schedulers.io()).flatMap { token -> registerDevice(token).toSingleDefault(true) }

    /**
     * defer builds the request and reads the stored id at subscription time, so a retry sees an id
     * saved by an earlier success.
     */
    override fun registerDevice(token: String): Completable = Single.defer {
        val device = UpdateUserDevice(
            name = Build.DEVICE,
            model = Build.MODEL,
            osVersion = Build.VERSION.RELEASE,
            fcmToken = token,
            firebaseProjectId = FirebaseApp.getInstance().options.projectId.orEmpty()
        )
        val deviceId = preferences.getUserDeviceId()
        // Each branch's result must carry an id. The id is saved after either call, which turns
        // later registrations into updates.
        if (deviceId == null) loginApi.registerDevice(device) else api.updateDevice(deviceId, device)
    }
        .doOnSuccess { preferences.setUserDeviceId(it.id) }
        .ignoreElement()

    /** The push token of this installation; Firebase answers on the main thread. */
    private fun currentToken(): Single<String> = Single.create { emitter ->
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { emitter.onSuccess(it) }
            .addOnFailureListener { emitter.onError(it) }
    }
}
