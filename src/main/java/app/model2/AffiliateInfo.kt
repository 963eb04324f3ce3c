/*
 * Carries an affiliate entry (an optional type, a URL and the ctaResId integer) across Android
 * parcels, writing and reading its three fields in one fixed order.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class AffiliateInfo(val type: String?, val url: String, val ctaResId: Int) : Parcelable {
    /**
     * Reads in the order writeToParcel writes; the !! makes a null url fail at read time.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeInt(ctaResId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AffiliateInfo> {
        override fun createFromParcel(parcel: Parcel): AffiliateInfo {
            return AffiliateInfo(parcel)
        }

        override fun newArray(size: Int): Array<AffiliateInfo?> {
            return arrayOfNulls(size)
        }
    }
}
