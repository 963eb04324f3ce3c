package dto

import ra.c_2

/**
 * Only fcmToken and firebaseProjectId lack defaults or nullability; os defaults to "android".
 */
data class DtoUpdateUserDevice(
    @field:c_2("name") val name: String?,
    @field:c_2("model") val model: String?,
    @field:c_2("os_version") val osVersion: String?,
    @field:c_2("fcm_token") val fcmToken: String,
    @field:c_2("os") val os: String = "android",
    @field:c_2("firebase_project_id") val firebaseProjectId: String
)
