/*
 * Asks the backend to generate an appointment document from collected answers for the given
 * addresses and estates, and optionally to mail it or offer it for download. The document type
 * comes from isBesichtigungsNachweis, a fresh timestamp is taken each time action is read, and
 * every other value is passed into GenerateAppointmentDocumentParameter.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.SendSurveyResponse
import de.zendedex.app.base.backend.models.parameters.AppointmentElement
import de.zendedex.app.base.backend.models.parameters.GenerateAppointmentDocumentParameter

import org.joda.time.DateTime

/**
 * sendmail and download default to false, and the appointment, task, project, kind and pdf ids
 * default to null; note has no default and must be passed, even as null.
 */
class SendSurvey(
    val isBesichtigungsNachweis : Boolean,
    val addressIds : List<Int>,
    val estateIds : List<Int>,
    val filename : String,
    val pdfData : List<AppointmentElement>,
    val sendmail : Boolean = false,
    val download : Boolean = false,
    val note  : String?,
    val appointmentId : Int?=null,
    val taskId : Int?=null,
    val projectId : Int?=null,
    val kind : String? =null,
    val pdfId : Int? = null,
    context: Context
) :
    GenericBackendRequest<Int, SendSurveyResponse>(
        Int::class.java, SendSurveyResponse::class.java, context
    ) {

    override val action: List<MultiAction> get() {
        // Chooses one of the two PDF type URNs declared at the end of the file; when the flag is
        // false, PDF_TYPE_FRAGEBOGEN is used.
        val pdfType = if(isBesichtigungsNachweis) PDF_TYPE_BESICHTIGUNG else PDF_TYPE_FRAGEBOGEN

        // This timestamp is taken anew on every read of action, so two reads give two different
        // times.
        val now = DateTime.now()

        // The parameter arguments are passed by position, so their order must match
        // GenerateAppointmentDocumentParameter's constructor.
        return listOf(
            MultiAction(
                resourceType = "generateappointmentdocument",
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                parameters = GenerateAppointmentDocumentParameter(
                    now,
                    addressIds,
                    estateIds,
                    filename,
                    pdfType,
                    pdfData,
                    sendmail,
                    download,
                    note,
                    appointmentId,
                    taskId, projectId, kind, pdfId
                )
            )
        )
    }
}

private const val PDF_TYPE_FRAGEBOGEN = "urn:onoffice-de-ns:smart:2.5:pdf:expose:kurz:fragenkatalog"
private const val PDF_TYPE_BESICHTIGUNG =
    "urn:onoffice-de-ns:smart:2.5:pdf:expose:kurz:besichtigungsnachweis"
