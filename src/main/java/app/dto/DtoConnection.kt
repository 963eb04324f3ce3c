/*
 * Describes one relationship with another user, giving its direction and state as enums that Gson
 * reads from JSON strings.
 */
package app.dto

import com.google.gson.annotations.SerializedName as JsonField

data class DtoConnection(
        @JsonField("user") val user: DtoUser,
        @JsonField("kind") val kind: Kind,
        @JsonField("status") val status: Status
) {

    enum class Kind {

        @JsonField("following") FOLLOWING,

        @JsonField("follower") FOLLOWER
    }

    enum class Status {

        @JsonField("active") ACTIVE,
        @JsonField("pending") PENDING,
        /**
         * Besides "ignored", Gson also reads "ignore" and "IGNORE" as IGNORED, but writes only
         * "ignored".
         */
        @JsonField("ignored", alternate = ["ignore", "IGNORE"]) IGNORED,
        @JsonField("blocked") BLOCKED,
        @JsonField("none") NONE
    }
}
