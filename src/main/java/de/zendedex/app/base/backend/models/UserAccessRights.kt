/*
 * Gson-mapped set of boolean access flags, one per feature key such as email, calendar, task or
 * sync, plus a nullable timestamp.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

/**
 * timestamp is the only mutable and nullable field, while every flag is a non-null Boolean fixed
 * at construction.
 */
data class UserAccessRights (
    @SerializedName("timestamp")
    var timestamp: Long?,
    @SerializedName("email")
    val email: Boolean,
    @SerializedName("calendar")
    val calendar: Boolean,
    @SerializedName("task")
    val task: Boolean,
    @SerializedName("resubmission")
    val resubmission: Boolean,
    @SerializedName("address")
    val address: Boolean,
    @SerializedName("estate")
    val estate: Boolean,
    @SerializedName("messenger")
    val messenger: Boolean,
    @SerializedName("sync")
    val sync: Boolean,
    @SerializedName("multiLanguage")
    val multiLanguage: Boolean
)
