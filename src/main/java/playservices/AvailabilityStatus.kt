/*
 * Gives callers named outcomes to switch over instead of integer result codes.
 */
package playservices

/**
 * Whether Google Play services can be used on this device; each value matches the Play services
 * ConnectionResult code of the same name, UNKNOWN covers every other code.
 */
enum class AvailabilityStatus {
    /**
     * The one outcome meaning the services can be used; every other value is a reason they cannot.
     */
    SUCCESS,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    SIGN_IN_REQUIRED,
    INVALID_ACCOUNT,
    RESOLUTION_REQUIRED,
    NETWORK_ERROR,
    INTERNAL_ERROR,
    SERVICE_INVALID,
    DEVELOPER_ERROR,
    LICENSE_CHECK_FAILED,
    CANCELED,
    TIMEOUT,
    INTERRUPTED,
    API_UNAVAILABLE,
    SIGN_IN_FAILED,
    SERVICE_UPDATING,
    SERVICE_MISSING_PERMISSION,
    RESTRICTED_PROFILE,
    UNKNOWN,
}
