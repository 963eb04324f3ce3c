/*
 * Persists the signed-in user, the user id, the device id and a consent flag in
 * RxSharedPreferences, building each preference lazily on first access. The user is stored as JSON
 * through a Gson TypeAdapter wrapped in a preference converter, with None as the default. Ids are
 * stored as strings, where an empty string stands for no value. The setters write null as empty,
 * and the getters and observeUserId turn empty back into null or None. getUserIdOrError builds on
 * observeUserId, and clearUserData removes all four keys.
 */
package app.bucketlist

import app.model2.User
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.option.None
import app.option.Optional
import app.option.toOptional
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import io.reactivex.Observable
import io.reactivex.Single
import app.option.unwrapOptional

class UserPreferences(
    storage: RxSharedPreferences,
    gson: Gson
) {
    /**
     * JSON adapter for [User].
     */
    private val userJsonAdapter: TypeAdapter<User> by lazy {
        gson.getAdapter(User::class.java)
    }

    /**
     * The stored user, serialized as JSON.
     */
    private val userPreference: Preference<Optional<User>> by lazy {
        val serializer = object : Preference.Converter<Optional<User>> {
            override fun serialize(value: Optional<User>): String {
                // When the value is None, toJson is handed a null user.
                val json = userJsonAdapter.toJson(value.toNullable())
                return json
            }

            override fun deserialize(serialized: String): Optional<User> {
                val user = userJsonAdapter.fromJson(serialized)
                return user.toOptional()
            }
        }

        // None is returned when the key has no stored value.
        storage.getObject(KEY_USER_DATA, None, serializer)
    }

    private val userIdPreference: Preference<String> by lazy {
        storage.getString(KEY_USER_ID)
    }

    private val consentPreference: Preference<Boolean> by lazy {
        storage.getBoolean(KEY_CONSENT, false)
    }

    private val deviceIdPreference: Preference<String> by lazy {
        storage.getString(KEY_DEVICE_ID)
    }

    fun clearUserData() {
        userPreference.delete()
        userIdPreference.delete()
        consentPreference.delete()
        deviceIdPreference.delete()
    }

    fun observeUser(): Observable<Optional<User>> {
        // Consecutive emissions equal to the previous one are dropped.
        return userPreference.asObservable().distinctUntilChanged()
    }

    fun observeUserId(): Observable<Optional<String>> {
        return userIdPreference.asObservable()
            .map { it.toOptionalUser() }
            .distinctUntilChanged()
    }

    fun getUser(): User? {
        return userPreference.get().toNullable()
    }

    fun getUserDeviceId(): String? {
        val id = deviceIdPreference.get()
        return id.ifEmpty { null }
    }

    fun getUserId(): String? {
        val id = userIdPreference.get()
        return id.ifEmpty { null }
    }

    fun getUserIdOrError(): Single<String> {
        val errorMsg = "userId should always be present by the time this function is called"

        // This takes only the value current at subscription, so it does not wait for a later
        // setUserId; any error is replaced with an IllegalStateException carrying errorMsg.
        return observeUserId()
            .firstOrError()
            .unwrapOptional()
            .onErrorResumeNext(Single.error(IllegalStateException(errorMsg)))
    }

    fun setUser(user: User?) {
        userPreference.set(user.toOptional())
    }

    fun setUserDeviceId(deviceId: String?) {
        deviceIdPreference.set(deviceId.orEmpty())
    }

    fun setUserId(userId: String?) {
        // For example, setUserId(null) stores an empty string, after which getUserId returns null
        // and observeUserId emits None.
        userIdPreference.set(userId.orEmpty())
    }

    private fun String.toOptionalUser(): Optional<String> {
        return if (isEmpty()) None else this.toOptional()
    }

    companion object {
        private const val KEY_USER_DATA = "key_user_data"

        private const val KEY_USER_ID = "key_user_id"

        private const val KEY_CONSENT = "key_user_consent"

        private const val KEY_DEVICE_ID = "key_user_device_id"
    }
}
