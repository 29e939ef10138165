package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Uses the full path as its key; null stays distinct from false, so callers pick a default.
 */
data class Permissions(
    @c_2("/onOfficeApp/timetracking/enabled")
    val timeTrackingEnabled: Boolean?
)
