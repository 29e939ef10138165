/*
 * Gson-mapped snapshot of work and break durations, two tracking flags and today's target time,
 * using Joda-Time durations.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName
import org.joda.time.Duration

data class TimeTrackingResponse(
    @SerializedName("worktime")
    var worktime: Duration?,
    @SerializedName("breaktime")
    val breaktime: Duration?,
    @SerializedName("currentlytracking")
    val currentlyTracking: Boolean = false,
    @SerializedName("worktimeActive")
    val workTimeActive: Boolean = false,
    @SerializedName("targetTimeToday")
    val targetTimeToday: Duration?
) {
    fun hasStarted(): Boolean {
        // Null durations count as zero, so null breaktime, 0 ms worktime and no tracking give
        // false, while any nonzero millis gives true.
        return breaktime?.millis ?: 0L != 0L || worktime?.millis ?: 0L != 0L || currentlyTracking
    }
}
