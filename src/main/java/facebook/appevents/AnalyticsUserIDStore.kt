/*
 * Caches a user id read from the default shared preferences. It is loaded once, either on the
 * analytics executor or lazily on the first getUserId call. A volatile flag and a read-write lock
 * guard it.
 */
package facebook.appevents

import android.preference.PreferenceManager
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.appevents.InternalAppEventsLogger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock

 object AnalyticsUserIDStore{
    private val TAG = AnalyticsUserIDStore::class.java.simpleName
    private const val ANALYTICS_USER_ID_KEY = "com.facebook.appevents.AnalyticsUserIDStore.userID"

    @Volatile
    private var isInitialized : Boolean = false
    private val lock = ReentrantReadWriteLock()
    private var cachedUserId : String? = null

    @JvmStatic
    fun getUserId() : String? {
        // If the async load hasn't finished, preferences are read on the calling thread.
        if(!isInitialized){
            Log.w(TAG, "initStore should have been called before calling setUserID")
            initStore()
        }
        return lock.read {
            cachedUserId
        }
    }

    private fun initStore(){
        if(isInitialized) return

        // The flag is checked again under the write lock, so racing callers read preferences only
        // once. The flag is set after the value.
        lock.writeLock().withLock {
            if(!isInitialized){
                cachedUserId= PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext())
                    .getString(ANALYTICS_USER_ID_KEY,null)
                isInitialized = true
            }
        }
    }

    @JvmStatic
    fun initStoreAsync(){
        // Returns at once if already loaded; otherwise the read runs on the executor.
        if(isInitialized) return

        InternalAppEventsLogger.getAnalyticsExecutor().execute {
            initStore()
        }
    }

}
