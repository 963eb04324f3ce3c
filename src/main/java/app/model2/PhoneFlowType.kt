/*
 * A Parcelable enum passed between screens to set the purpose of a verification flow.
 */
package app.model2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a phone verification is for.
 */
@Parcelize
enum class PhoneFlowType : Parcelable {
    SIGN_IN,
    REGISTRATION,
    PHONE_CHANGE
}
