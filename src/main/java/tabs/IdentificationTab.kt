/*
 * Pairs each identification tab with its pager position and title resource.
 */
package tabs

import androidx.annotation.StringRes
import app.gohere.kilivilla.R

/**
 * The two ways to identify on the identification screen, in tab order.
 */
enum class IdentificationTab(val position: Int, @StringRes val titleRes: Int) {
    PHONE(0, R.string.phone_number),
    EMAIL(1, R.string.email);

    /**
     * fromPosition(0) gives PHONE and fromPosition(1) gives EMAIL; any other number, for example 5
     * or -1, also gives EMAIL.
     */
    companion object {
        /** The tab at [position]; an unknown position gives the e-mail tab. */
        fun fromPosition(position: Int): IdentificationTab =
            entries.firstOrNull { it.position == position } ?: EMAIL
    }
}
