/*
 * Pairs an optional access token with an application id as a value key. Equality and hashing use
 * both fields, and Java serialization goes through the Receiver proxy.
 */
package facebook.appevents

import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import java.io.ObjectStreamException
import java.io.Serializable

 class AccessTokenAppIdPair(accessToken: String?, val applicationId: String) : Serializable {
    /**
     * A null or empty token is stored as null, so both forms compare equal.
     */
    val accessToken = accessToken.takeUnless { Utility.isNullOrEmpty(accessToken) }

    constructor(accessToken: AccessToken) :
            this(accessToken.token, FacebookSdk.getApplicationId())

    @Throws(ObjectStreamException::class)
    private fun writeReplace(): Any? {
        return Receiver(
            accessToken,
            applicationId
        )
    }

    override fun equals(other: Any?): Boolean {
        if(other !is AccessTokenAppIdPair){
            return false
        }
        return (Utility.areObjectsEqual(other.accessToken, accessToken) &&
                Utility.areObjectsEqual(other.applicationId, applicationId))
    }

    override fun hashCode(): Int {
        // A null token contributes 0. Equal pairs hash equal because equals compares the same two
        // fields.
        var result = accessToken?.hashCode() ?: 0
        result = result xor applicationId.hashCode()
        return result
    }

    class Receiver(private val accessToken: String?, private val appId: String) :
        Serializable {
        @Throws(ObjectStreamException::class)
        private fun readResolve(): Any? {
            return AccessTokenAppIdPair(
                accessToken,
                appId
            )
        }

        companion object {
            private const val serialVersionUID = -2488473066578201069L
        }
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
