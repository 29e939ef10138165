package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as FieldName

/**
 * The warning list is typed non-nullable, unlike the optional fields in BasicData.
 */
data class AppointmentResponse(
    @FieldName("smsReminderWarning") val smsReminderWarning: List<String>,
)
