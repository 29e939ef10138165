package de.zendedex.app.base.backend.models

import com.google.gson.JsonArray as DocumentContent
import com.google.gson.annotations.SerializedName as FieldName

/**
 * pdffields alone has no FieldName annotation, unlike every other property in this class.
 */
data class AppointmentDocumentDetail(
    @FieldName("transfered") val transfered: Boolean,
    @FieldName("pdftype") val pdftype: String,
    @FieldName("needsaddress") val needsaddress: Boolean,
    @FieldName("needsproperty") val needsproperty: Boolean,
    @FieldName("needsappointment") val needsappointment: Boolean,
    val pdffields: Map<String, DocumentContent>
)
