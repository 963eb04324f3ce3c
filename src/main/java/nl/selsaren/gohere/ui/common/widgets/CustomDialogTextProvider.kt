/*
 * Supplies the texts for the country picker dialog. The search hint and the no-result message keep
 * the library defaults, and only the title is replaced with the app's select_country string, which
 * is looked up through the stored context on each call.
 */
package nl.selsaren.gohere.ui.common.widgets

import android.content.Context
import app.gohere.kilivilla.R
import com.hbb20.CountryCodePicker

class CustomDialogTextProvider(private val context: Context) :
  CountryCodePicker.CustomDialogTextProvider {
  override fun getCCPDialogSearchHintText(
    language: CountryCodePicker.Language?,
    defaultSearchHintText: String
  ): String {
    return defaultSearchHintText
  }

  override fun getCCPDialogNoResultACK(
    language: CountryCodePicker.Language?,
    defaultNoResultACK: String
  ): String {
    return defaultNoResultACK
  }

  override fun getCCPDialogTitle(
    language: CountryCodePicker.Language?,
    defaultTitle: String
  ): String {
    return context.getString(R.string.select_country)
  }
}
