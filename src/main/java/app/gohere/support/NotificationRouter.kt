/*
 * Chooses which screen a push payload opens: follower and follow-request types go to home with
 * every payload pair copied into its bundle, while other or missing types go to the deep-link
 * screen.
 */
package app.gohere.support

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import nl.selsaren.gohere.ui.deeplink.DeepLinkActivity
import nl.selsaren.gohere.ui.home.HomeActivity

object NotificationRouter {

    private fun isNotificationType(type: String?) =
        type.isNewFollower() || type.isFollowRequest()

    private fun String?.isNewFollower() = this == "new_follower"

    private fun String?.isFollowRequest() = this == "follow_request"

    fun routeIntent(context: Context, data: Map<String,String>): Intent {
        return if (isNotificationType(data["type"])) {
            HomeActivity.createIntent(context, bundleOf(*data.toList().toTypedArray()))
        } else {
            DeepLinkActivity.createIntent(context)
        }
    }

    /**
     * Applies the same two-type test, so a null bundle or absent type gives false.
     */
    fun isNotificationBundle(bundle: Bundle?): Boolean {
        val type = bundle?.getString("type")
        return isNotificationType(type)
    }
}
