/*
 * Glide request helpers that load user pictures from several source types as circle-cropped
 * images. All of them share one avatar drawable as the placeholder while loading, on error and
 * when the model is null.
 */
package app.ui

import android.graphics.drawable.Drawable
import app.gohere.kilivilla.R
import app.model2.Avatar
import app.network.AvatarSource
import app.network.TextProvider
import app.network.UriProvider
import nl.selsaren.gohere.glide.GlideRequests as ImageRequest
import nl.selsaren.gohere.glide.GlideRequest as RequestBuilder

fun ImageRequest.loadUserAvatar(user: AvatarSource): RequestBuilder<Drawable> =
    load(user).applyPlaceholderCircle()

fun ImageRequest.loadUserAvatar(user: TextProvider): RequestBuilder<Drawable> =
    load(user).applyPlaceholderCircle()

fun ImageRequest.loadUserAvatar(user: UriProvider): RequestBuilder<Drawable> =
    load(user).applyPlaceholderCircle()

fun ImageRequest.loadProfileImage(profileImage: Avatar): RequestBuilder<Drawable> =
    when (profileImage) {
        is Avatar.Url ->
            load(profileImage.url).applyPlaceholderCircle()
        is Avatar.Selected ->
            load(profileImage.uri).applyPlaceholderCircle()
        // With no image, or an unchanged one, only the placeholder drawable is loaded, and it is
        // not circle-cropped.
        Avatar.None, Avatar.Unchanged ->
            load(R.drawable.placeholder_avatar)
    }

/**
 * A null url is shown through the fallback drawable.
 */
fun ImageRequest.loadUserImage(url: String?): RequestBuilder<Drawable> =
    load(url).applyPlaceholderCircle()

/**
 * placeholder shows while loading, error after a failed load and fallback for a null model, all
 * using the same avatar drawable before the circle crop.
 */
private fun RequestBuilder<Drawable>.applyPlaceholderCircle() =
    placeholder(R.drawable.placeholder_avatar)
        .error(R.drawable.placeholder_avatar)
        .fallback(R.drawable.placeholder_avatar)
        .circleCrop()
