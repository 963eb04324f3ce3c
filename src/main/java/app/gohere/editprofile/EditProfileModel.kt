/*
 * Holds an editable copy of the user's own profile and compares it with the stored OwnProfile to
 * decide what a save must send. Factory.create seeds every field from the stored profile and uses
 * libphonenumber to split the stored phone string into a country code and a national number.
 * isUnchanged decides whether saving is needed at all. Each changedX method returns the new value
 * only when it differs from the stored one, and null otherwise.
 */
package app.gohere.editprofile

import app.model2.Avatar
import app.model2.OwnProfile
import com.google.i18n.phonenumbers.PhoneNumberUtil

data class EditProfileModel(
    val avatar: Avatar,
    val firstName: String,
    val lastName: String,
    val hometown: String,
    val email: String?,
    val phoneNumber: String?,
    val phoneCode: Int?,
    val nationalNumber: String,
    val biography: String,
    val isPrivate: Boolean
) {

    /**
     * The content URI of a newly picked photo, the only avatar that is uploaded.
     */
    val avatarUrl: String?
        get() = (avatar as? Avatar.Selected)?.uri?.toString()

    /**
     * A newly picked photo counts as a change, even when every text field matches the stored
     * profile.
     */
    fun isUnchanged(
        storedProfile: OwnProfile
    ): Boolean =
        avatar !is Avatar.Selected &&

                storedProfile.firstName == firstName &&
                storedProfile.lastName == lastName &&
                storedProfile.profile.hometown == hometown &&
                storedProfile.profile.biography == biography &&
                storedProfile.email == email &&
                !hasPhoneNumberChange(storedProfile) &&
                storedProfile.profile.isPrivate == isPrivate

    /**
     * True when the edit adds, replaces or clears the phone number, and isUnchanged uses its
     * negation. Adding and clearing are judged by whether nationalNumber is empty, while a
     * replacement compares the full phoneNumber string.
     */
    fun hasPhoneNumberChange(storedProfile: OwnProfile): Boolean =
        isPhoneNumberAdded(storedProfile) || isPhoneNumberChanged(storedProfile) || isPhoneNumberRemoved(storedProfile)

    // No phone number in stored profile, but phone number field is non-empty
    private fun isPhoneNumberAdded(storedProfile: OwnProfile): Boolean =
        storedProfile.phoneNumber == null && nationalNumber.isNotEmpty()

    // Phone number in stored profile and non-empty phone number field, but different numbers
    private fun isPhoneNumberChanged(storedProfile: OwnProfile): Boolean =
        storedProfile.phoneNumber != null && nationalNumber.isNotEmpty() && storedProfile.phoneNumber != phoneNumber

    // Phone number in stored profile, but phone number field is empty
    private fun isPhoneNumberRemoved(storedProfile: OwnProfile): Boolean =
        storedProfile.phoneNumber != null && nationalNumber.isEmpty()

    fun changedFirstName(storedProfile: OwnProfile) =
        firstName.takeIf { storedProfile.firstName != it }

    fun changedLastName(storedProfile: OwnProfile) =
        lastName.takeIf { storedProfile.lastName != it }

    fun changedHometown(storedProfile: OwnProfile) =
        hometown.takeIf { storedProfile.profile.hometown != it }

    fun changedEmail(storedProfile: OwnProfile) =
        email.takeIf { storedProfile.email != it }

    /**
     * Maps the phone cases to the value to send. An added or replaced number gives the new full
     * number, a cleared one gives an empty string, and no change gives null. For example, stored
     * "+15551234567" with an empty nationalNumber matches isPhoneNumberRemoved and yields "".
     */
    fun changedPhoneNumber(storedProfile: OwnProfile) =
        when {
            isPhoneNumberAdded(storedProfile) || isPhoneNumberChanged(storedProfile) -> phoneNumber
            isPhoneNumberRemoved(storedProfile) -> ""
            else -> null
        }

    fun changedBiography(storedProfile: OwnProfile) =
        biography.takeIf { storedProfile.profile.biography != it }

    fun changedIsPrivate(storedProfile: OwnProfile) =
        isPrivate.takeIf { storedProfile.profile.isPrivate != it }

    companion object Factory {
        /**
         * Text fields are copied unchanged from ownProfile. A stored number that fails to parse
         * leaves nationalNumber empty, so hasPhoneNumberChange then reports a removal for this
         * fresh model.
         */
        fun create(ownProfile: OwnProfile): EditProfileModel {
            val avatar = ownProfile.profile.avatar
            val firstName = ownProfile.firstName
            val lastName = ownProfile.lastName
            val hometown = ownProfile.profile.hometown
            val email = ownProfile.email
            val phoneNumberRaw = ownProfile.phoneNumber
            val phoneCode = parsePhoneCode(phoneNumberRaw)
            val nationalNumber = formatPhoneNumber(phoneNumberRaw)
            val isPrivate = ownProfile.profile.isPrivate
            val biography = ownProfile.profile.biography
            return EditProfileModel(
                avatar = avatar,
                firstName = firstName,
                lastName = lastName,
                hometown = hometown,
                email = email,
                phoneNumber = phoneNumberRaw,
                phoneCode = phoneCode,
                nationalNumber = nationalNumber,
                biography = biography,
                isPrivate = isPrivate
            )
        }

        /**
         * Returns the digits of the national part. It returns an empty string when the input is
         * null or does not parse, because without a default region libphonenumber accepts only
         * international form with a leading plus. For example, "+15551234567" gives "5551234567".
         */
        private fun formatPhoneNumber(phoneNumber: String?): String {
            return try {
                // Parsed without a default region
                val phoneNumberUtil = PhoneNumberUtil.getInstance()
                val parsedPhoneNumber = phoneNumberUtil.parse(phoneNumber, null)
                parsedPhoneNumber.nationalNumber.toString()
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Uses the same parse as formatPhoneNumber but keeps the country calling code. For
         * "+15551234567" it returns 1, and for null or unparsable input it returns null.
         */
        fun parsePhoneCode(phoneNumber: String?): Int? {
            return try {
                PhoneNumberUtil.getInstance().parse(phoneNumber, null).countryCode
            } catch (e: Exception) {
                null
            }
        }
    }
}
