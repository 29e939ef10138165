package de.zendedex.app.base.backend.models

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * pdffields alone has no SerializedName annotation, unlike every other property in this class.
 */
data class AppointmentDocumentDetail(
    @SerializedName("transfered") val transfered: Boolean,
    @SerializedName("pdftype") val pdftype: String,
    @SerializedName("needsaddress") val needsaddress: Boolean,
    @SerializedName("needsproperty") val needsproperty: Boolean,
    @SerializedName("needsappointment") val needsappointment: Boolean,
    val pdffields: Map<String, JsonArray>
)
