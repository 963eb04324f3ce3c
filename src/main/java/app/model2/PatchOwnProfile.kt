/*
 * Collects optional profile changes, where null means not set. It also turns an avatar content URI
 * into a multipart form part.
 */
package app.model2

import android.content.ContentResolver
import androidx.core.net.toUri
import app.network.ContentUriRequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody

data class PatchOwnProfile(
    val tvpToken: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val hometown: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val isPrivate: Boolean? = null,
    val biography: String? = null,
    val contentResolver: ContentResolver,
    val avatarUri: String? = null
) {

    /**
     * Built once at construction; it is null when avatarUri is null. The part is named
     * profile.avatar with a fixed avatar.jpg filename, and its body gets the ContentResolver and
     * the parsed Uri.
     */
    val avatar =
        avatarUri?.let { uri ->
            MultipartBody.Part.createFormData("profile.avatar", "avatar.jpg", ContentUriRequestBody("image/*".toMediaType(), contentResolver, uri.toUri()))
        }
}
