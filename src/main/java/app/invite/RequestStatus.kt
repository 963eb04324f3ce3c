/*
 * Two request statuses, PENDING and ACTIVE; no status at all is modelled as null.
 */
package app.invite

enum class RequestStatus {
    PENDING, ACTIVE
}
