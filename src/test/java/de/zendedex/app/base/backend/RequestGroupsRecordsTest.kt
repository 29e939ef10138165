/*
 * Each test builds one request object from the backend package, runs it through crm.records and
 * checks the answers' id and elements. For a write, it also reads the records the rule's server
 * now holds for the request's record type through stored(). Both the answer checks and the write
 * checks go through the same rule, which also supplies the context every request needs. The
 * single() checks on stored records expect the server to start each test without records of that
 * type.
 */
package de.zendedex.app.base.backend

import android.app.Application
import de.zendedex.app.base.backend.SearchEstateById.EstateBackendCallback
import de.zendedex.app.base.backend.models.parameters.AppointmentElement
import de.zendedex.app.base.backend.models.parameters.CreateEstateParameter
import de.zendedex.app.base.model.Estate as OfficeEstate
import email.EmailMessage
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The base library's request groups against the CRM stand-in: each request goes through its own class,
 * the answer comes from the stand-in's records, and a write is checked in what the stand-in stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestGroupsRecordsTest {
    /**
     * The get: target puts the annotation on the public getter, because JUnit rejects a rule on
     * the private backing field Kotlin would otherwise use.
     */
    @get:Rule
    val crm = CrmRule()
    /**
     * This is a getter, not a stored value, so each access reads the rule's context after the rule
     * has run, not at construction.
     */
    private val context get() = crm.context

    /**
     * The list is read again at every call, so it reflects every write and delete made up to that
     * point.
     */
    private fun stored(type: String) = crm.server.records(type)

    @Test
    fun appointmentIsCreatedWithItsTimesAndDeleted() {
        // The time 10:00 on 2024-05-02 must be stored as start_dt "2024-05-02 10:00:00", and
        // plusHours(1) as end_dt "2024-05-02 11:00:00".
        val start = DateTime(2024, 5, 2, 10, 0)
        // The address list listOf(4711) must come back as the stored relatedAddressIds, and
        // single() fails unless exactly one answer arrives.
        val id = crm.records(CreateAppointment("Besichtigung", start, start.plusHours(1), "Termin", false, false,
            Duration.ZERO, Duration.ZERO, Duration.ZERO, null, false, null, null, listOf(4711), 3001, null, null, null, null,
            context)).single().id
        val stored = stored("calendar").single()
        assertEquals(id, stored["id"].asInt)
        assertEquals("2024-05-02 10:00:00", stored["data"].asJsonObject["start_dt"].asString)
        assertEquals("2024-05-02 11:00:00", stored["data"].asJsonObject["end_dt"].asString)
        assertEquals(4711, stored["relatedAddressIds"].asJsonArray.single().asInt)

        // The delete takes the id as text, and the empty calendar afterwards shows that the one
        // created record was removed.
        assertEquals("success", crm.records(DeleteAppointmentEntry(id.toString(), context)).single().elements.success)
        assertTrue(stored("calendar").isEmpty())
    }

    @Test
    fun estateIsReadIntoTheAppModelAndCreated() {
        // SearchEstateById answers through EstateBackendCallback, which wraps the test's callback,
        // so crm.records receives the app's Estate model compared below.
        val estate = crm.records(object : Executable<Int, OfficeEstate> {
            override fun execute(callback: BackendCallback<Int, OfficeEstate>) =
                SearchEstateById(3001, context).execute(EstateBackendCallback(callback))
        }).single()
        assertEquals(OfficeEstate(3001, "W-3001", "Altbauwohnung am Park", "Parkweg", "7", "10117", "Berlin", "DEU"), estate.elements)

        // The parameter is a list of field-name/value pairs, and last() is used because the estate
        // records already hold entries such as 3001.
        crm.records(CreateEstate(context, CreateEstateParameter(listOf("objekttitel" to "Neubau", "kaufpreis" to 300000))))
        assertEquals("Neubau", stored("estate").last()["data"].asJsonObject["objekttitel"].asString)
    }

    @Test
    fun emailIsSentWithItsFields() {
        val mail = EmailMessage(mapOf("subject" to "Exposé", "body" to "Anbei das Exposé", "receiver" to "erika@mustermann.example"))
        // The false argument must appear as sendcopytologinuser false in the stored mail.
        val answer = crm.records(SendEmailMessage(context, mail, false)).single().elements
        assertTrue(answer.isSuccess)
        val sent = stored("sendmail").single()
        assertEquals("Exposé", sent["subject"].asString)
        assertEquals("erika@mustermann.example", sent["receiver"].asString)
        assertFalse(sent["sendcopytologinuser"].asBoolean)

        // The signatures must arrive in order, and only "Standard" is marked as the default.
        val signatures = crm.records(GetEmailSignaturesIds(context = context)).single().elements.signatures
        assertEquals(listOf("Standard" to true, "Kurz" to false), signatures.map { it.title to it.isDefault })
        // add returns something crm.records can run, and %estate.objekttitel% for estate 3001
        // resolves to the same title read in the estate test.
        val macro = GetMacroResolve(context).add("%address.Briefanrede%, %estate.objekttitel%", contactIds = listOf(4711), estateIds = listOf(3001))
        assertEquals("Sehr geehrte Frau Mustermann, Altbauwohnung am Park", crm.records(macro).single().elements.resolvedtext)
    }

    @Test
    fun messengerMessageIsSentToTheUser() {
        // The resource id is passed as the Int 2 but stored as the text "2".
        crm.records(SendMessengerMessage(context, "Bis morgen", 2))
        stored("messengersendmessage").single().let {
            assertEquals("Bis morgen", it["messagetext"].asString)
            assertEquals("2", it["resourceid"].asString)
        }
        assertEquals(listOf("Bernd Berater"), crm.records(ReadMessengerUserList(context)).map { it.elements.name })
    }

    @Test
    fun timeTrackingIsStarted() {
        // Passing true starts tracking, and the worktime of 195 minutes is 3 h 15 min.
        val answer = crm.records(ToggleTimeTracking(context, true)).single().elements
        assertTrue(answer.currentlyTracking)
        assertEquals(Duration.standardMinutes(195), answer.worktime)
        assertTrue(stored("timetracking").single()["currentlytracking"].asBoolean)
    }

    @Test
    fun fileIsUploadedAndConnectedToTheAddress() {
        // The tmpUploadId from this answer is the key that the connect request below uses.
        val upload = crm.records(CreateFileUpload("", "aGFsbG8=", fileName = "notiz.txt", context = context)).single().elements
        assertEquals(5, upload.size)
        // This links the temporary upload to record 4711 of type "address" under the title
        // "Notiz".
        crm.records(CreateFileUploadConnect("", upload.tmpUploadId, "Notiz", 4711, "Dokument", "address", context = context))
        stored("uploadfile").last().let {
            assertEquals(upload.tmpUploadId, it["tmpUploadId"].asString)
            assertEquals(4711, it["relatedRecordId"].asInt)
            assertEquals("Notiz", it["title"].asString)
        }
    }

    @Test
    fun surveyDocumentIsGeneratedFromItsAnswers() {
        val answer = crm.records(SendSurvey(true, listOf(4711), listOf(3001), "nachweis.pdf",
            listOf(AppointmentElement("text", "Zustand", "gut")), note = null, appointmentId = 5, context = context)).single()
        val stored = stored("generateappointmentdocument").single()
        // The pdfId the caller receives is the stored record's id in text form.
        assertEquals(stored["id"].asString, answer.elements.pdfId)
        // Only the suffix of the identifier is fixed, and its prefix is not checked.
        assertTrue(stored["pdfidentifier"].asString.endsWith(":besichtigungsnachweis"))
        assertEquals("gut", stored["pdfdata"].asJsonArray.single().asJsonObject["value"].asString)
        assertEquals(5, stored["appointmentid"].asInt)
    }

    @Test
    fun userDetailAndBasicSettingsAreRead() {
        val user = crm.records(GetUserDetail(context, 1)).single().elements
        assertEquals(listOf("Anna", "Agent", "anna.agent@crm.example"), listOf(user.firstname, user.lastname, user.emailname))
        assertEquals(listOf(2), crm.records(ReadSingleUserPhoto(2, context)).map { it.elements.messengerUId })
        // The !! operators fail the test with an exception if the settings, characteristics or
        // permissions are missing.
        val settings = crm.records(GetUserBasicSettings(context)).single().elements.basicData!!
        assertEquals("#005BA1", settings.characteristics!!.color)
        assertEquals(true, settings.permissions!!.timeTrackingEnabled)
    }

    @Test
    fun configurationIsReadAndTheErrorLogSent() {
        val fields = crm.records(GetFieldConfiguration(context)).single()
        assertEquals("address", fields.id)
        // getValue throws if there is no "Anrede" field, and the permitted values keep their order
        // as id/label pairs.
        assertEquals(listOf("herr" to "Herr", "frau" to "Frau"),
            fields.elements.contents!!.getValue("Anrede").permittedValues!!.map { it.id to it.label })
        assertEquals("1", crm.records(GetRegisteryKey(context, "callagent.enabled")).single().elements.registryvalue)

        // The comment "stürzt ab" is the value the stored error log must carry.
        assertEquals("success", crm.records(SendErrorLog(context, true, "trace", "stürzt ab", "2.5.0")).single().elements.success)
        assertEquals("stürzt ab", stored("senderrorlog").single()["comment"].asString)
    }
}
