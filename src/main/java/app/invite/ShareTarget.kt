/*
 * Lists the channels for inviting friends, each constant giving a title and icon resource plus its
 * own share and isAvailable logic. Every channel except FACEBOOK sends the text from
 * buildShareMessage, while FACEBOOK shares a link built from the same URI. For the intent-based
 * channels, isAvailable checks the same intent that share launches.
 */
package app.invite

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.gohere.kilivilla.R
import app.gohere.support.ShareLinkBuilder
import app.res.LocationConstants
import app.ui.isAvailable
import com.facebook.share.widget.ShareDialog
import com.twitter.sdk.android.tweetcomposer.TweetComposer

enum class ShareTarget(
    val titleRes: Int,
    val iconRes: Int
) {

    FACEBOOK(R.string.invite_friends_via_facebook, R.drawable.ic_facebook) {
        override fun share(activity: Activity) {
            ShareDialog.show(
                activity,
                ShareLinkBuilder
                    .buildShareLink(LocationConstants.LOCATION_ENVELOPE_URI.toString())
            )
        }

        // canShow is asked about the content's class, not the instance, so the link is built here
        // only to get its type.
        override fun isAvailable(context: Context): Boolean {
            return ShareDialog.canShow(
                ShareLinkBuilder
                    .buildShareLink(LocationConstants.LOCATION_ENVELOPE_URI.toString())
                    .javaClass
            )
        }
    },

    WHATSAPP(R.string.whatsapp, R.drawable.ic_whatsapp) {
        override fun share(activity: Activity) {
            activity.startActivity(createIntent(activity))
        }

        override fun isAvailable(context: Context): Boolean {
            return context.isAvailable(createIntent(context))
        }

        private fun createIntent(context: Context): Intent {
            // setPackage limits this send intent to the com.whatsapp package alone.
            return Intent(Intent.ACTION_SEND)
                .setPackage("com.whatsapp")
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, buildShareMessage(context))
        }
    },

    TWITTER(R.string.twitter, R.drawable.ic_twitter) {
        override fun share(activity: Activity) {
            activity.startActivity(createIntent(activity))
        }

        override fun isAvailable(context: Context): Boolean {
            // Returns true without building or checking the TweetComposer intent.
            return true
        }

        private fun createIntent(context: Context): Intent {
            return TweetComposer.Builder(context)
                .text(buildShareMessage(context))
                .createIntent()
        }
    },

    EMAIL(R.string.email, R.drawable.ic_email) {
        override fun share(activity: Activity) {
            // An empty chooser title is passed, and the chooser lets the user pick a target each
            // time.
            activity.startActivity(
                Intent.createChooser(createIntent(activity), "")
            )
        }

        override fun isAvailable(context: Context): Boolean {
            return context.isAvailable(createIntent(context))
        }

        private fun createIntent(context: Context): Intent {
            return Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.join_me_on))
                .putExtra(Intent.EXTRA_TEXT, buildShareMessage(context))
        }
    },

    OTHER(R.string.other, R.drawable.ic_share) {
        override fun share(activity: Activity) {
            activity.startActivity(
                Intent.createChooser(createIntent(activity), "")
            )
        }

        override fun isAvailable(context: Context): Boolean {
            return context.isAvailable(createIntent(context))
        }

        private fun createIntent(context: Context): Intent {
            return Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, buildShareMessage(context))
        }
    };

    abstract fun share(activity: Activity)
    abstract fun isAvailable(context: Context): Boolean

    companion object {

        /**
         * Callable from each constant's body because the constants are declared inside the enum.
         * Returns the localized invitation text, a newline, and the URI's string form.
         */
        private fun buildShareMessage(context: Context): String {
            return context.getString(R.string.join_me_on_to) +
                '\n' + LocationConstants.LOCATION_ENVELOPE_URI
        }

    }
}
