/*
 * Gson model for an appointment reply that carries a list of SMS reminder warning strings.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class AppointmentResponse(
    @SerializedName("smsReminderWarning") val smsReminderWarning: List<String>,
)
