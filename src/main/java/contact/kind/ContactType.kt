/*
 * Pairs each contact kind with a label resource and a numeric code for lookup.
 */
package contact.kind

import app.gohere.kilivilla.R

enum class ContactType(val labelRes: Int, val code: Int) {
    PHONE(R.string.phone_number, 0),
    EMAIL(R.string.email_address, 1);

    companion object {
        /**
         * Throws NoSuchElementException when no entry has this code, including for null.
         */
        fun fromCode(code: Int?): ContactType = values().first { it.code == code }
    }
}
