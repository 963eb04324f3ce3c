/*
 * Builds share material for a list invite. createInviteIntent asks the dynamic-links service for a
 * short link wrapping an invite URL with the list id as its list query parameter, plus Android and
 * iOS app parameters and social preview tags, then suspends until the task finishes. A returned
 * short link becomes a plain-text send intent, a missing one resumes with null, and a failed
 * request is logged and rethrown to the caller. buildShareLink separately wraps any URL string in
 * share-link content.
 */
package app.gohere.support

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.facebook.share.model.ShareLinkContent as LinkContent
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.component1
import com.google.firebase.dynamiclinks.ktx.component2
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object ShareLinkBuilder {
    suspend fun createInviteIntent(
        listId: String,
        title: String,
        description: String,
        iosBundle: String,
        appStoreIdentifier: String,
        imageUrl: String?
    ): Intent? = suspendCoroutine { c ->
        Firebase.dynamicLinks.shortLinkAsync {
            // Construct the parameter list:
            link = Uri.parse("https://portal.example/share/sample-venue/invite/").buildUpon()
                .appendQueryParameter("list", listId)
                .build()
            domainUriPrefix = "https://shortlinks.example"
            androidParameters("com.example.venueapp") {
                build()
            }
            iosParameters(iosBundle) {
                appStoreId = appStoreIdentifier
                build()
            }
            val socialBuilder = DynamicLink.SocialMetaTagParameters.Builder()
                .setTitle(title)
                .setDescription(description)
            // The preview image is optional; a null imageUrl leaves that tag unset.
            if (imageUrl != null) {
                socialBuilder.setImageUrl(Uri.parse(imageUrl))
            }
            setSocialMetaTagParameters(socialBuilder.build())
        }.addOnSuccessListener { (shortLink, _) ->
            val intent = shortLink?.toString()?.let { createSendIntent(it) }
            c.resume(intent)
        }.addOnFailureListener { e ->
            Log.d("Zbra", e.stackTraceToString())
            c.resumeWithException(e)
        }
    }

    /**
     * Build share content for a link.
     *
     * @return The share content for [link].
     */
    private fun toShortLinkBuilder(link: Uri): LinkContent {
        return LinkContent.Builder().setContentUrl(link).build()
    }

    /**
     * A bare ACTION_SEND with the URL as its text and no target, so any app accepting plain text
     * can receive it.
     */
    private fun createSendIntent(url: String): Intent {
        return Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, url)
    }

    fun buildShareLink(url: String): LinkContent {
        val uri = Uri.parse(url)
        return toShortLinkBuilder(uri)
    }
}
