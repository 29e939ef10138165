package de.zendedex.app.base.backend

import android.app.Application
import com.google.gson.JsonParser
import de.zendedex.app.base.backend.SearchEstateById.EstateBackendCallback
import de.zendedex.app.base.backend.models.Record
import de.zendedex.app.base.backend.models.parameters.CreateEstateParameter
import de.zendedex.app.base.model.Estate as OfficeEstate
import email.EmailMessage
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
    @get:Rule
    val crm = CrmRule()
    private val context get() = crm.context

    private fun stored(type: String) = crm.server.records(type)

    @Test
    fun appointmentNoteIsStoredAndTheAppointmentDeleted() {
        val id = crm.server.put("calendar", JsonParser.parseString("""{"title":"Besichtigung"}""").asJsonObject).toInt()
        crm.records(CreateAppointmentNote(id, "Kunde kommt später", null, context))
        stored("agentslogFromAppointment").single().let {
            assertEquals(id, it["relatedAppointmentId"].asInt)
            assertEquals("Kunde kommt später", it["comment"].asString)
        }
        assertEquals("success", crm.records(DeleteAppointmentEntry(id.toString(), context)).single().elements.success)
        assertTrue(stored("calendar").isEmpty())
    }

    @Test
    fun estateIsReadIntoTheAppModelAndCreated() {
        val estate = crm.records(object : Executable<Int, OfficeEstate> {
            override fun execute(callback: BackendCallback<Int, OfficeEstate>) =
                SearchEstateById(3001, context).execute(EstateBackendCallback(callback))
        }).single()
        assertEquals(OfficeEstate(3001, "W-3001", "Altbauwohnung am Park", "Parkweg", "7", "10117", "Berlin", "DEU"), estate.elements)

        crm.records(CreateEstate(context, CreateEstateParameter(listOf("objekttitel" to "Neubau", "kaufpreis" to 300000))))
        assertEquals("Neubau", stored("estate").last()["data"].asJsonObject["objekttitel"].asString)
    }

    @Test
    fun emailIsSentWithItsFields() {
        val mail = EmailMessage(mapOf("subject" to "Exposé", "body" to "Anbei das Exposé", "receiver" to "erika@mustermann.example"))
        val answer = crm.records(SendEmailMessage(context, mail, false)).single().elements
        assertTrue(answer.isSuccess)
        val sent = stored("sendmail").single()
        assertEquals("Exposé", sent["subject"].asString)
        assertEquals("erika@mustermann.example", sent["receiver"].asString)
        assertFalse(sent["sendcopytologinuser"].asBoolean)
        assertEquals("stored as sendmail ${sent["id"].asInt}", answer.response)
    }

    @Test
    fun messengerMessageIsSentToTheUser() {
        crm.records(SendMessengerMessage(context, "Bis morgen", 2))
        stored("messengersendmessage").single().let {
            assertEquals("Bis morgen", it["messagetext"].asString)
            assertEquals("2", it["resourceid"].asString)
        }
        assertEquals(listOf("Bernd Berater"), crm.records(ReadMessengerUserList(context)).map { it.elements.name })
    }

    @Test
    fun timeTrackingIsStarted() {
        val answer = crm.records(ToggleTimeTracking(context, true)).single().elements
        assertTrue(answer.currentlyTracking)
        assertEquals(Duration.standardMinutes(195), answer.worktime)
        assertTrue(stored("timetracking").single()["currentlytracking"].asBoolean)
    }
}
