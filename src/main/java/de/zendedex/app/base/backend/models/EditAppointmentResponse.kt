/*
 * Gson reply to an appointment edit, listing its success entries as strings.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class EditAppointmentResponse(
    @SerializedName("success") val success: List<String>,
)
