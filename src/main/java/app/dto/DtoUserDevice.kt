/*
 * The server-side id of one of the user's registered devices.
 */
package app.dto

data class DtoUserDevice(
        val id: String
)
