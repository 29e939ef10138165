package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as FieldName

/**
 * Same shape as AppointmentResponse: one non-nullable list of strings under one key.
 */
data class EditAppointmentResponse(
    @FieldName("success") val success: List<String>,
)
