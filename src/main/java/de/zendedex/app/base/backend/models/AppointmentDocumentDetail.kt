package de.zendedex.app.base.backend.models

import n7.DocumentContent
import o7.FieldName

/**
 * content alone has no FieldName annotation, unlike every other property in this class.
 */
data class AppointmentDocumentDetail(
    @FieldName("transfered") val transfered: Boolean,
    @FieldName("pdftype") val pdftype: String,
    @FieldName("needsaddress") val needsaddress: Boolean,
    @FieldName("needsproperty") val needsproperty: Boolean,
    @FieldName("needsappointment") val needsappointment: Boolean,
    val content: Map<String, DocumentContent>
)
