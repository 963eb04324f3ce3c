package app.ui

import android.graphics.drawable.Drawable
import app.gohere.kilivilla.R
import app.model2.ProfileImage
import app.network.AvatarSource
import app.network.TextProvider
import app.network.UriProvider
import nl.selsaren.gohere.glide.GlideRequests as ImageRequest
import nl.selsaren.gohere.glide.GlideRequest as RequestBuilder

/**
 * Avatars of every source share one placeholder, error and fallback drawable and are cropped to a
 * circle.
 */
fun ImageRequest.loadUserAvatar(user: AvatarSource): RequestBuilder<Drawable> =
    load(user).applyPlaceholderCircle()

fun ImageRequest.loadUserAvatar(user: TextProvider): RequestBuilder<Drawable> =
    load(user).applyPlaceholderCircle()

fun ImageRequest.loadUserAvatar(user: UriProvider): RequestBuilder<Drawable> =
    load(user).applyPlaceholderCircle()

fun ImageRequest.loadProfileImage(profileImage: ProfileImage): RequestBuilder<Drawable> =
    when (profileImage) {
        is ProfileImage.Placeholder ->
            load(R.drawable.placeholder_avatar)
        is ProfileImage.UriImage ->
            loadUserAvatar(profileImage)
        is ProfileImage.TextImage ->
            loadUserAvatar(profileImage)
    }

/**
 * The fallback covers a null model, and the error covers a failed load.
 */
private fun RequestBuilder<Drawable>.applyPlaceholderCircle() =
    placeholder(R.drawable.placeholder_avatar)
        .error(R.drawable.placeholder_avatar)
        .fallback(R.drawable.placeholder_avatar)
        .circleCrop()
