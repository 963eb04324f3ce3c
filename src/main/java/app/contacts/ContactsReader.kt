/*
 * Reads device contacts through a ContentResolver and returns email addresses, valid phone numbers
 * or contacts to invite. Each method moves its cursor to the first row, then repeats count times,
 * reading a row and then calling moveToNext, so each row is visited once. Cursors are closed by
 * use, and a null cursor or an empty table gives an empty list.
 */
package app.contacts

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import app.invite.UserToInvite
import app.ui.getIntOrNull
import app.ui.getStringOrNull
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import java.io.IOException

class ContactsReader(private val contentResolver: ContentResolver) {

  @Throws(IOException::class)
  fun getEmailAddresses(): List<String> {
    val emailProjection = arrayOf(ContactsContract.CommonDataKinds.Email.DATA)
    // The MIME type is put straight into the selection string, so no selection arguments are
    // passed.
    val selection = ContactsContract.CommonDataKinds.Email.MIMETYPE + " = '" +
      ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'"
    val sortOrder = null
    val results = mutableListOf<String>()
    contentResolver.query(
      ContactsContract.CommonDataKinds.Email.CONTENT_URI,
      emailProjection,
      selection,
      null,
      sortOrder
    )?.use { cursor ->
      if (cursor.moveToFirst()) {
        repeat(cursor.count) {
          // Rows whose address reads as null are skipped, not added as empty entries.
          cursor.getStringOrNull(ContactsContract.CommonDataKinds.Email.DATA)?.also { results += it }
          cursor.moveToNext()
        }
      }
    }

    return results
  }

  @Throws(IOException::class)
  fun getValidPhoneNumbers(countryCode: String): List<String> {
    val phoneNumberProjection = arrayOf(
      ContactsContract.CommonDataKinds.Phone.NUMBER,
      ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
    )
    val sortOrder = null

    val results = mutableListOf<String>()
    // There is no selection, so every data row is read, and rows whose normalized number is null
    // are skipped below.
    val cursor = contentResolver.query(
      ContactsContract.Data.CONTENT_URI,
      phoneNumberProjection,
      null,
      null,
      sortOrder
    )

    val phoneUtil = PhoneNumberUtil.getInstance()

    cursor?.use {
      if (it.moveToFirst()) {
        repeat(it.count) { _ ->
          val phoneNumber = it.getStringOrNull(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)
          if (phoneNumber != null) {
            // countryCode is the default region for numbers written without a country prefix, and
            // numbers that cannot be parsed come back as null and are dropped.
            val parsedNumber = parsePhoneNumber(phoneUtil, phoneNumber, countryCode)

            if (parsedNumber != null && phoneUtil.isValidNumber(parsedNumber)) {
              // The normalized string as read is stored, not a reformatted version of the parsed
              // number.
              results.add(phoneNumber)
            }
          }

          it.moveToNext()
        }
      }
    }

    return results
  }

  private fun parsePhoneNumber(
    phoneUtil: PhoneNumberUtil,
    number: String,
    countryCode: String
  ): Phonenumber.PhoneNumber? = try {
    phoneUtil.parse(number, countryCode)
  } catch (e: NumberParseException) {
    null
  }

  @Throws(IOException::class)
  fun getContacts(): List<UserToInvite> {
    val results = mutableListOf<UserToInvite>()
    val selection = null
    val selectionArgs = null
    contentResolver.query(
      ContactsContract.Contacts.CONTENT_URI,
      null,
      selection,
      selectionArgs,
      null
    )?.use { cursor ->
      if (cursor.moveToFirst()) {
        repeat(cursor.count) {
          // A missing flag defaults to -1, so contacts whose phone status is unknown are skipped
          // the same as those with none.
          val hasPhoneNumber = cursor.getIntOrNull(ContactsContract.Contacts.HAS_PHONE_NUMBER) ?: -1
          if (hasPhoneNumber > 0) {
            // A contact row without an id throws IllegalArgumentException and ends the whole read.
            val id = requireNotNull(cursor.getStringOrNull(ContactsContract.Contacts._ID))
            // A separate query runs for each contact that has phones, with the id bound as a
            // selection argument and not joined into the string.
            val phoneNumber = contentResolver.query(
              ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
              null,
              ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
              arrayOf(id),
              null
            )

            // One entry per phone number of the contact
            phoneNumber?.use {
              if (it.moveToFirst()) {
                repeat(it.count) { _ ->
                  results += buildContact(id, cursor, it)
                  it.moveToNext()
                }
              }
            }
          }

          cursor.moveToNext()
        }
      }
    }
    return results
  }

  private fun buildContact(
    contactId: String,
    contact: Cursor,
    phoneNumber: Cursor
  ): UserToInvite {
    // A missing display name or phone number throws here and fails the whole of getContacts, not
    // just this entry.
    val name = requireNotNull(contact.getStringOrNull(ContactsContract.Contacts.DISPLAY_NAME))
    val number = requireNotNull(phoneNumber.getStringOrNull(ContactsContract.CommonDataKinds.Phone.NUMBER))
    val contactNumber = contactId.toLongOrNull()
    val uri = contactNumber?.let {
      // Example: contact id "42" gives the contacts content URI with 42 appended, and the photo
      // URI adds the photo directory segment to that.
      ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactNumber)
    }
    val photo = Uri.withAppendedPath(
      uri,
      ContactsContract.Contacts.Photo.CONTENT_DIRECTORY
    )

    return UserToInvite(contactId, name, number, photo)
  }
}
