/*
 * Tests how the backend's models are written to and read from JSON and parcels through the shared
 * GSON instance and the model helpers. It covers request parameters, results, dates, durations,
 * login data and tokens, and checks that text forms hide credentials. It also covers survey
 * elements, user groups, appointment clones and local photos. Expected JSON is compared by prefix
 * and suffix, so key order and formatting are part of what is tested.
 */
package de.zendedex.app.base.backend

import android.os.Parcel
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import de.zendedex.app.base.backend.models.AccessToken
import de.zendedex.app.base.backend.models.ActionType
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.MultiBackendRequest
import de.zendedex.app.base.backend.models.Results
import de.zendedex.app.base.backend.models.StringResponse
import de.zendedex.app.base.backend.models.UserGroup
import de.zendedex.app.base.backend.models.isAuthTokenValid
import de.zendedex.app.base.backend.models.parameters.CreateAgentsLogEntryParameter
import de.zendedex.app.base.backend.models.toAccessToken
import de.zendedex.app.base.backend.models.toJson
import de.zendedex.app.base.model.Appointment
import de.zendedex.app.base.model.IncomingCallLogEntry
import de.zendedex.app.base.model.LocalPhoto
import de.zendedex.app.base.model.LocalPhotoDeserializer
import de.zendedex.app.base.model.LocalPhotoList
import de.zendedex.app.base.model.LocalPhotoSerializer
import de.zendedex.app.base.model.LoginData
import de.zendedex.app.base.model.NumberSurveyElement
import de.zendedex.app.base.model.toJson
import de.zendedex.app.base.model.toLoginData
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GsonModelsTest {

    @Test
    fun agentsLogParameterIsWrittenWithSortedKeysAndTheDuration() {
        // The expected JSON below shows the first argument ending up in addressids as [7] and the
        // last one as duration 65.
        val entry = IncomingCallLogEntry(7, DateTime(2024, 3, 1, 10, 0), "note", null, 65)
        val action = MultiAction(ACTION_CREATE, null, "agentslog", parameters = CreateAgentsLogEntryParameter(entry))
        val json = GSON.toJson(MultiBackendRequest("tok", action))
        // The token comes first, then the actions array, and identifier is written as an empty
        // string although none was given.
        assertTrue(json, json.startsWith("""{"token":"tok","request":{"actions":[{"actionid":"$ACTION_CREATE","resourcetype":"agentslog","identifier":"","""))
        // Parameter keys come out sorted alphabetically, the date in day.month.year form with
        // seconds, and the action kind and type filled in for an incoming entry.
        assertTrue(json, json.endsWith(""""parameters":{"actionkind":"Telefonat","actiontype":"eingehend","addressids":[7],""" +
                """"datetime":"01.03.2024 10:00:00","duration":65,"note":"note"}}]}}"""))
    }

    @Test
    fun resultsAreParsedIntoRecordsWithIntegerAndStringIds() {
        val pushAnswer = """{"actionid":"a","resourceid":"","resourcetype":"registerdeviceforpush","cacheable":false,"identifier":"IDENTIFIER",
            "data":{"meta":{"cntabsolute":1},"records":[{"id":"4711","type":"x","elements":{"success":"success"}}]},
            "status":{"errorcode":0,"message":"OK"}}"""
        // The record id arrives as the string "4711" but is read as an Integer because the Results
        // type argument is Int.
        val push = fromJson<Results<Int, StringResponse>>(pushAnswer).data!!.records!!.single()
        assertEquals(Integer.valueOf(4711), push.id as Any)
        assertEquals("success", push.elements.success)

        // As the answer comes through Retrofit's Call<Any>: an untyped tree written out again.
        val typesAnswer = """{"actionid":"a","resourceid":"","resourcetype":"actionkindtypes","cacheable":true,"identifier":"",
            "data":{"meta":{"cntabsolute":1},"records":[{"id":12,"type":"x","elements":{"key":"Telefonat","types":{"1":"eingehend"},
            "default":null,"label":"Art","typesByDatabaseId":{"163":"eingehend"}}}]},"status":{"errorcode":0,"message":"OK"}}"""
        // The record must survive this untyped round trip: its id still reads as the string "12",
        // and typesByDatabaseId lands in permittedvaluesIds keyed by the integer 163.
        val viaAny = GSON.toJson(GSON.fromJson(typesAnswer, Any::class.java))
        val types = fromJson<Results<String, ActionType>>(viaAny)
        val record = types.data!!.records!!.single()
        assertEquals("12", record.id as Any)
        assertEquals("eingehend", record.elements.permittedvaluesIds[163])
        assertEquals(0, types.status.errorcode)
    }

    @Test
    fun dateTimeAndDurationRoundTrip() {
        val dateTime = DateTime(2024, 3, 1, 23, 59, 58)
        assertEquals("\"2024-03-01 23:59:58\"", GSON.toJson(dateTime))
        assertEquals(dateTime, GSON.fromJson(GSON.toJson(dateTime), DateTime::class.java))
        // A bare number is read as epoch seconds, so 1700000000 becomes 1700000000000
        // milliseconds.
        assertEquals(DateTime(1_700_000_000_000L), GSON.fromJson("1700000000", DateTime::class.java))
        // The all-zero date string is read as null instead of failing.
        assertNull(GSON.fromJson("\"0000-00-00 00:00:00\"", DateTime::class.java))

        val duration = Duration.standardSeconds(26 * 3600 + 30 * 60 + 5)
        // 26 hours, 30 minutes and 5 seconds give "26:30:05", so the hours do not wrap at 24 into
        // days.
        assertEquals("\"26:30:05\"", GSON.toJson(duration))
        assertEquals(duration, GSON.fromJson(GSON.toJson(duration), Duration::class.java))
    }

    @Test
    fun loginDataAndAccessTokenRoundTripAsTheMainAppSendsThem() {
        val credentials = """{"customer":"acme","name":"anna","password":"s3cret","plaintext":true}"""
        // Credentials JSON in the form the main app sends parses into LoginData and writes back to
        // an equal value.
        val loginData = credentials.toLoginData()
        assertEquals(LoginData("acme", "anna", "s3cret", true), loginData)
        assertEquals(loginData, loginData.toJson().toLoginData())

        val created = System.currentTimeMillis()
        val tokenJson = """{"clientid":"c","secret":"s","accesstoken":"t","refreshtoken":"r","fullaccess":true,"isFreeTrial":true,
            "expirationDate":"2030-12-31","created":$created,"userid":5,"username":"anna","customer":"acme"}"""
        val token = tokenJson.toAccessToken()
        // expirationDate is read from its date-only string as a LocalDate.
        assertEquals(LocalDate(2030, 12, 31), token.expirationDate)
        assertEquals("t", token.accesstoken)
        assertTrue(token.isFreeTrial && token.isAuthTokenValid())
        // When written back, expirationDate stays date-only and created keeps the milliseconds
        // that were given.
        assertTrue(token.toJson(), token.toJson().contains(""""expirationDate":"2030-12-31","created":$created"""))
        assertEquals(token, token.toJson().toAccessToken())
        // A token created TOKEN_TIME_VALID before now already counts as expired.
        assertFalse(token.copy(created = created - config.TokenTimeouts.TOKEN_TIME_VALID).isAuthTokenValid())
    }

    @Test
    fun textFormsLeaveOutThePasswordAndTheTokens() {
        // Neither LoginData.toString nor AccessToken.print may contain the password, the secret,
        // the access token or the refresh token.
        assertFalse(LoginData("acme", "anna", "s3cret").toString().contains("s3cret"))
        val printed = AccessToken("c", "s3cret", "t0ken", "r3fresh", true, false, null, System.currentTimeMillis(), 5).print()
        listOf("s3cret", "t0ken", "r3fresh").forEach { assertFalse(printed, printed.contains(it)) }
    }

    @Test
    fun surveyElementNeedsAllKeysAndGroupsCompareByContent() {
        val number = NumberSurveyElement()
        val partial = JsonParser.parseString("""{"type":"integer","question":"q","a":1,"b":2,"c":3}""").asJsonObject
        val full = JsonParser.parseString("""{"type":"integer","question":"q","rangeMin":1,"rangeMax":5,"rangeDefault":3}""").asJsonObject
        // isOfType needs all three range keys; other extra keys besides type and question do not
        // count.
        assertFalse(number.isOfType(partial))
        assertTrue(number.isOfType(full))

        // Groups built from equal values, including equal arrays that hold a null, compare equal,
        // so equals compares array contents.
        assertEquals(UserGroup(1, "Team", "T", arrayOf(2, null), "office"), UserGroup(1, "Team", "T", arrayOf(2, null), "office"))
    }

    @Test
    fun appointmentCloneAcrossMidnightEndsOnTheNextDay() {
        // Runs from 22:00 to 01:00 on the next day, a three-hour span across midnight.
        val appointment = Appointment(1, DateTime(2024, 3, 1, 22, 0), DateTime(2024, 3, 2, 1, 0), null, null, null, null, null,
                null, null, false, false, false, null, null, null, null, null, null, null, null, null, null, null)
        // Cloned to another day, the start keeps its time of day and the end falls on the
        // following day, keeping the three hours.
        val clone = appointment.clone(LocalDate(2024, 3, 10))
        assertEquals(DateTime(2024, 3, 10, 22, 0), clone.startDateTime)
        assertEquals(DateTime(2024, 3, 11, 1, 0), clone.endDateTime)
    }

    @Test
    fun localPhotosSurviveParcelAndJson() {
        // One photo has bytes, title, path and the synced flag set, the other only nulls and
        // defaults, so both full and sparse fields are checked.
        val uploaded = LocalPhoto("p1", "e1", null, null, byteArrayOf(1, 2, 3), "Front", "/x/p1.jpg", synced = true)
        val pending = LocalPhoto("p2", "e2", null, null, title = null, tempId = null)
        val list = LocalPhotoList().apply { add(uploaded); add(pending) }

        val parcel = Parcel.obtain()
        list.writeToParcel(parcel, 0)
        // The read position is rewound to 0 after writing, before the list is read back from the
        // parcel.
        parcel.setDataPosition(0)
        assertEquals(list, LocalPhotoList.createFromParcel(parcel))
        parcel.recycle()

        // The serializer and the deserializer are registered for the same type, one for writing
        // and one for reading.
        val gson = GsonBuilder()
                .registerTypeAdapter(LocalPhoto::class.java, LocalPhotoSerializer())
                .registerTypeAdapter(LocalPhoto::class.java, LocalPhotoDeserializer())
                .create()
        assertEquals(uploaded, gson.fromJson(gson.toJson(uploaded), LocalPhoto::class.java))
        assertEquals(pending, gson.fromJson(gson.toJson(pending), LocalPhoto::class.java))
    }
}
