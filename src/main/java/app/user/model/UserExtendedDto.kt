/*
 * Holds a user record that Gson parses from the JSON keys named in @SerializedName; the setters
 * are private, so outside code can only read it. equals, hashCode and toString all cover the same
 * nine fields, and equality extends into the nested UserProfileDto through its own equals.
 */
package app.user.model

import app.network.TextProvider
import com.google.gson.annotations.SerializedName

class UserExtendedDto : TextProvider {

    /**
     * The lateinit fields id, firstName, lastName and profile throw if they are read when the JSON
     * never set them.
     */
    @SerializedName("id")
    lateinit var id: String
        private set

    @SerializedName("email")
    var email: String? = null
        private set

    @SerializedName("phone_number")
    var phoneNumber: String? = null
        private set

    @SerializedName("first_name")
    lateinit var firstName: String
        private set

    @SerializedName("last_name")
    lateinit var lastName: String
        private set

    @SerializedName("profile")
    lateinit var profile: UserProfileDto
        private set

    @SerializedName("followers_count")
    var followersCount: Int? = null
        private set

    @SerializedName("following_count")
    var followingCount: Int? = null
        private set

    /** Number of reviews. */
    @SerializedName("review_count")
    var reviewCount: Int = 0
        private set

    /**
     * Supplies the profile's avatar, which may be null, as this object's text.
     */
    override val text get() = profile.avatar

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The type check guarantees that the cast and the non-null assertion below succeed.
        if (other !is UserExtendedDto) return false

        val that = other as UserExtendedDto?
        return (id == that!!.id
                && email == that.email
                && phoneNumber == that.phoneNumber
                && firstName == that.firstName
                && lastName == that.lastName
                && profile == that.profile
                && followersCount == that.followersCount
                && followingCount == that.followingCount
                && reviewCount == that.reviewCount)
    }

    /**
     * A 31-multiplier hash over the same fields as equals: null nullable fields count as 0 and
     * reviewCount is added as its own value, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + profile.hashCode()
        result = 31 * result + (followersCount?.hashCode() ?: 0)
        result = 31 * result + (followingCount?.hashCode() ?: 0)
        result = 31 * result + reviewCount
        return result
    }

    /**
     * Lists every field, including email and phone number.
     */
    override fun toString(): String {
        return "UserExtendedDto(" +
                "id=" + id +
                ", email=" + email +
                ", phoneNumber=" + phoneNumber +
                ", firstName=" + firstName +
                ", lastName=" + lastName +
                ", profile=" + profile +
                ", followersCount=" + followersCount +
                ", followingCount=" + followingCount +
                ", reviewCount=" + reviewCount + ")"
    }
}
