/*
 * Models the two kinds of gallery image source; both are Parcelable, so a list of them can travel
 * in fragment arguments.
 */
package image.gallery

import android.os.Parcelable
import app.network.AvatarSource
import app.network.TextProvider
import kotlinx.android.parcel.Parcelize

sealed class ImageItem : Parcelable {

  @Parcelize
  data class ImagePath(override val text: String?) : ImageItem(), TextProvider

  @Parcelize
  data class AbsoluteUrl(override val avatarUrl: String?) : ImageItem(), AvatarSource
}
