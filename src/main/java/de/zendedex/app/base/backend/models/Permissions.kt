/*
 * Reads one Boolean flag whose JSON key is a slash-separated path; null when absent.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class Permissions(
    @SerializedName("/onOfficeApp/timetracking/enabled")
    val timeTrackingEnabled: Boolean?
)
