/*
 * Holds an appointment document's title, which Gson reads from the JSON key title.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class AppointmentDocument(
    @field:SerializedName("title")
    val title: String
)
