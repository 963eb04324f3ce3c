/*
 * Enum of authentication targets that travels in a Parcel by writing its constant name and
 * restoring it with valueOf through CREATOR.
 */
package auth

import android.os.Parcel
import android.os.Parcelable

public enum class AuthenticationTarget : Parcelable {
  DEFAULT,
  SHARED_BUCKET_LIST,
  ;

  public override fun describeContents(): Int {
    return 0
  }

  public override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(name)
  }

  public class AuthenticationTargetCreator : Parcelable.Creator<AuthenticationTarget> {
    public override fun createFromParcel(parcel: Parcel): AuthenticationTarget {
      // A null string fails the non-null assertion and an unknown name makes valueOf throw, so the
      // written name must match a current constant.
      return AuthenticationTarget.valueOf(parcel.readString()!!)
    }

    public override fun newArray(size: Int): Array<AuthenticationTarget?> {
      return arrayOfNulls(size)
    }
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<AuthenticationTarget> =
      AuthenticationTargetCreator()
  }
}
