/*
 * Gathers the inputs for producing an appointment document: the date, the linked address and
 * estate ids, the file name, the document identifier and its element data, and flags for emailing
 * and downloading. The optional appointment, task or project ids, the kind and pdfId tie the
 * document to further records.
 */
package de.zendedex.app.base.backend.models.parameters

import org.joda.time.DateTime

class GenerateAppointmentDocumentParameter(
    dateTime: DateTime,
    addressIds: List<Int>,
    estateIds: List<Int>,
    filename: String,
    pdfIdentifier: String,
    pdfData: List<AppointmentElement>,
    sendEmail: Boolean = false,
    download: Boolean = false,
    note: String?,
    appointmentId: Int? = null,
    taskId: Int? = null,
    projectId: Int? = null,
    kind: String? = null,
    pdfId: Int? = null
) : Parameter() {
    init {
        // Unlike in Data, the DateTime is passed here unformatted.
        addNonNull("datetime", dateTime)
        addNonNull("addressids", addressIds)
        addNonNull("estateids", estateIds)
        addNonNull("pdfidentifier", pdfIdentifier)
        addNonNull("pdfdata", pdfData)
        addNonNull("filename", filename)
        // sendEmail and download default to false, so both have a value unless the caller sets
        // them.
        addNonNull("sendemail", sendEmail)
        addNonNull("download", download)
        addNonNull("note", note)
        addNonNull("appointmentid", appointmentId)
        addNonNull("taskid", taskId)
        addNonNull("projectid", projectId)
        addNonNull("kind", kind)
        addNonNull("pdfid", pdfId)
    }
}
