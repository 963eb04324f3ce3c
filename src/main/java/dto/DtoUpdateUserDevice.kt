/*
 * Device update payload where name, model and OS version may be null, while fcmToken and
 * firebaseProjectId are required.
 */
package dto

import com.google.gson.annotations.SerializedName
/**
 * Because firebaseProjectId comes after os, callers that keep the "android" default must pass
 * firebaseProjectId by name.
 */
data class UpdateUserDevice(
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("model") val model: String?,
    @field:SerializedName("os_version") val osVersion: String?,
    @field:SerializedName("fcm_token") val fcmToken: String,
    @field:SerializedName("os") val os: String = "android",
    @field:SerializedName("firebase_project_id") val firebaseProjectId: String
)
