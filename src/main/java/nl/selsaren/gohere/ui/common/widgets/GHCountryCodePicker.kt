/*
 * A CountryCodePicker that installs CustomDialogTextProvider when it is constructed, so its
 * country dialog shows the app's title.
 */
package nl.selsaren.gohere.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import com.hbb20.CountryCodePicker

class GHCountryCodePicker(context: Context, set: AttributeSet?) : CountryCodePicker(context, set) {

  init {
    setCustomDialogTextProvider(CustomDialogTextProvider(context))
  }
}
