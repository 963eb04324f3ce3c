/*
 * Turns an integer Play services status code into an AvailabilityStatus constant through a single
 * when expression; checkAvailability calls it with the code from GoogleApiAvailability.
 */
package play.availability

import playservices.AvailabilityStatus

/**
 * Maps a Play services status code to an [AvailabilityStatus].
 */
fun fromStatusCode(statusCode: Int): AvailabilityStatus {
    // Each branch matches one exact code and there are no ranges, so every supported value from 0
    // to 20 is listed on its own.
    return when (statusCode) {
        0 -> {
            AvailabilityStatus.SUCCESS
        }

        1 -> {
            AvailabilityStatus.SERVICE_MISSING
        }

        2 -> {
            AvailabilityStatus.SERVICE_VERSION_UPDATE_REQUIRED
        }

        3 -> {
            AvailabilityStatus.SERVICE_DISABLED
        }

        4 -> {
            AvailabilityStatus.SIGN_IN_REQUIRED
        }

        5 -> {
            AvailabilityStatus.INVALID_ACCOUNT
        }

        6 -> {
            AvailabilityStatus.RESOLUTION_REQUIRED
        }

        7 -> {
            AvailabilityStatus.NETWORK_ERROR
        }

        8 -> {
            AvailabilityStatus.INTERNAL_ERROR
        }

        9 -> {
            AvailabilityStatus.SERVICE_INVALID
        }

        10 -> {
            AvailabilityStatus.DEVELOPER_ERROR
        }

        11 -> {
            AvailabilityStatus.LICENSE_CHECK_FAILED
        }

        // No branch handles 12, so it reaches the else case, as do negatives and values above 20;
        // for example, fromStatusCode(12) and fromStatusCode(21) both give UNKNOWN.
        13 -> {
            AvailabilityStatus.CANCELED
        }

        14 -> {
            AvailabilityStatus.TIMEOUT
        }

        15 -> {
            AvailabilityStatus.INTERRUPTED
        }

        16 -> {
            AvailabilityStatus.API_UNAVAILABLE
        }

        17 -> {
            AvailabilityStatus.SIGN_IN_FAILED
        }

        18 -> {
            AvailabilityStatus.SERVICE_UPDATING
        }

        19 -> {
            AvailabilityStatus.SERVICE_MISSING_PERMISSION
        }

        20 -> {
            AvailabilityStatus.RESTRICTED_PROFILE
        }

        else -> {
            // Unlisted codes return UNKNOWN instead of throwing, so the caller always gets a
            // value.
            AvailabilityStatus.UNKNOWN
        }
    }
}
