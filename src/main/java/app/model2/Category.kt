/*
 * Describes a place category that can be passed between Android components as a Parcel and that
 * resolves a localized name when it is displayed. writeToParcel and the Parcel constructor must
 * keep the same field order: id, slug, url.
 */
package app.model2

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

/**
 * A place category; url is the icon. The display name is the string resource named
 * "category_<slug>" (dashes as underscores), or the slug itself when there is none.
 */
data class Category(
        val id: Int,
        val slug: String,
        val url: String
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. A null slug or url throws on the !!
     * check.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!
    )

    fun getDisplayName(context: Context): String {
        // For the slug "fast-food" this looks up the string resource "category_fast_food".
        // getIdentifier answers 0 when no such resource exists, and the raw slug is then shown.
        val resId = context.resources.getIdentifier(
                "category_" + slug.replace('-', '_'), "string", context.packageName)
        return if (resId != 0) context.getString(resId) else slug
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(slug)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category = Category(parcel)

        override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
    }
}
