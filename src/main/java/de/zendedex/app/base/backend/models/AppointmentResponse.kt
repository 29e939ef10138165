package de.zendedex.app.base.backend.models

import o7.FieldName

/**
 * The warning list is typed non-nullable, unlike the optional fields in BasicData.
 */
data class AppointmentResponse(
    @FieldName("smsReminderWarning") val smsReminderWarning: List<String>,
)
