package app.gohere.support

import android.content.Intent
import android.content.UriMatcher
import android.net.Uri
import app.faults.IoFailure
import app.ui.isListUri
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object DeepLinkResolver {

    /**
     * Matches the share link paths handled by the app.
     */
    private val uriMatcher: UriMatcher = run {
        val matcher = UriMatcher(UriMatcher.NO_MATCH)
        matcher.apply {
            addURI(
                "*", "/share/sample-venue/review/*",
                1
            )
            addURI(
                "*", "/share/sample-venue/recommend/*",
                2
            )
            addURI(
                "*", "/share/sample-venue/invite",
                3
            )
            addURI(
                "*", "/share/sample-venue/open",
                4
            )
            addURI(
                "*", "/share/sample-venue/invite/*",
                5
            )
        }
        matcher
    }

    /**
     * Resolves a dynamic link and returns the list id from its query, failing with [IoFailure]
     * when there is no list link or no list id.
     */
    suspend fun resolveListParam(uri: Uri): String? = suspendCoroutine { c ->
        Firebase.dynamicLinks
            .getDynamicLink(uri)
            .addOnSuccessListener { response ->
                // Receive the link from the service response:
                val link = response?.link
                if (link == null) {
                    c.resumeWithException(IoFailure())
                } else if (link.isListUri) {
                    val listParam = link.getQueryParameter("list")
                    // An empty list parameter is treated the same as a missing one.
                    if (listParam.isNullOrEmpty()) {
                        c.resumeWithException(IoFailure())
                    } else {
                        c.resume(listParam)
                    }
                } else {
                    c.resumeWithException(IoFailure())
                }
            }
            .addOnFailureListener { e ->
                c.resumeWithException(e)
            }
    }

    /**
     * Unlike resolveListParam, a failed lookup here returns null rather than throwing.
     */
    suspend fun resolveIntentLink(intent: Intent): Uri? =
        suspendCoroutine { c ->
            Firebase.dynamicLinks
                .getDynamicLink(intent)
                .addOnSuccessListener { pendingLink ->
                    // Receive the link, or null, from the service response:
                    c.resume(pendingLink?.link)
                }
                .addOnFailureListener {
                    // A failed lookup resolves to no link:
                    c.resume(null)
                }
        }

    /**
     * Gives out the shared instance, so callers must not add more paths to it.
     */
    fun getUriMatcher(): UriMatcher {
        return uriMatcher
    }
}
