/*
 * Sends phone-state broadcasts through the application and checks what the app makes of them. The
 * checks cover stored calls and their types, the overlay service with the caller found at the test
 * server, the call notification, and what its actions send or archive. setUp runs in a fixed
 * order: start the server, point the endpoint at it, re-enable the agent, hand over the token by
 * the login broadcast, then clear the database and send an idle state. Each broadcast is followed
 * by idling the main looper. Asynchronous results are awaited through repository LiveData or by
 * polling the server's records.
 */
package de.zendedex.app.callagent.receivers

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.CallLog.Calls
import android.telephony.TelephonyManager
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import app.callagent.notify.CallLogManager
import app.callagent.notify.CallNotifier
import app.calllog.model.CallType
import app.common.TokenPrefs
import crm.CrmServer
import de.zendedex.app.android.callagent.R
import de.zendedex.app.base.backend.await
import de.zendedex.app.base.backend.waitFor
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.services.CallOverlayService
import de.zendedex.app.database.callagent.CallAgentDatabase
import di.CallAgentComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/**
 * Phone-state broadcasts through the app as its manifest joins it, with the CRM stand-in and a token
 * handed over by the login broadcast.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneCallsTest {
    private lateinit var crm: CrmServer
    private lateinit var app: Application
    /**
     * Kept so that a later start and tearDown can destroy the running overlay service.
     */
    private var overlay: ServiceController<CallOverlayService>? = null

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // TokenPrefs keeps the preferences it saw first in this JVM: reuse the port they name.
        crm = CrmServer.start(TokenPrefs.getBackendEndpoint(app).substringAfter("127.0.0.1:", "").toIntOrNull() ?: 0)
        app.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putString("SHARED_PREF_BACKEND_ENDPOINT", crm.endpoint()).commit()
        // A test deactivates the agent, and the flag lives in preferences that outlast that test.
        TokenPrefs.setCallAgentDeactivated(false, app)
        broadcast(Intent(MAIN_APP + ".action.logged.in").putExtra("extra.token.json", crm.tokenJson())
            .putExtra("extra.customer", crm.customer()).putExtra("extra.username", crm.username()))
        // The database and the receiver's call state are static: start from no stored call and no call going on.
        Thread { CallAgentDatabase.getDatabase(app).clearAllTables() }.apply { start() }.join()
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "")
        // Overlays are allowed, so a ringing broadcast can start the overlay service.
        ShadowSettings.setCanDrawOverlays(true)
    }

    @After
    fun tearDown() {
        overlay?.destroy()
        crm.stop()
    }

    private fun broadcast(intent: Intent) {
        app.sendBroadcast(intent)
        // Idling runs the receivers of the broadcast before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun phoneState(state: String, number: String) = broadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number))

    /** The newest stored call of the number, once one that started at [since] or later is stored. */
    private fun storedCall(number: String, since: Long): CallLog =
        CallAgentComponent.of(app).callLogRepository.getCallLogsByNumber(number).await("the stored call") { it.orEmpty().any { c -> c.callStart >= since } }!!.first()

    /**
     * Only notifications on the call channel count, so other notifications do not disturb the
     * before-and-after comparison.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .filter { it.channelId == CallNotifier.NOTIFICATION_CHANNEL_ID }

    /** Starts the overlay service the ringing broadcast asked for and waits until the CRM's answer is cached. */
    private fun runOverlay(number: String) {
        startOverlay()
        CallAgentComponent.of(app).callLogRepository.getLiveDataByNumber(number).await("the cached lookup") { it != null }
    }

    private fun startOverlay() {
        overlay?.destroy()
        // The ringing broadcast only asks for the service. Robolectric records that intent, and
        // the test starts the service from it.
        val intent = shadowOf(app).nextStartedService
        assertEquals(CallOverlayService::class.java.name, intent.component!!.className)
        overlay = Robolectric.buildService(CallOverlayService::class.java, intent).create().startCommand(0, 1)
    }

    private fun overlayText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    /** A call from the seeded contact that rings, is looked up and ends unanswered; its notification. */
    private fun missedCall(): Notification {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, CONTACT)
        runOverlay(CONTACT)
        return endUnanswered(CONTACT)
    }

    private fun endUnanswered(number: String): Notification {
        // A snapshot taken before the call ends, so the new notification can be told apart from
        // earlier ones.
        val before = notifications()
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, number)
        // Advancing the looper clock by 500 ms lets main-thread work delayed up to that time run
        // before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitFor("the call notification") { notifications().any { it !in before } }
        return notifications().first { it !in before }
    }

    @Test
    fun unansweredCallIsStoredAsMissedOrRejectedAndNotifiedWithItsActions() {
        val since = System.currentTimeMillis()
        val notification = missedCall()
        val missed = storedCall(CONTACT, since)
        assertEquals(CallType.INCOMING_MISSED, missed.callType)
        // The address ids come from the server's lookup during the overlay, which missedCall waits
        // for.
        assertEquals(listOf(4711), missed.addresses.map { it.id })
        assertEquals("Erika Mustermann", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The actions must come in this order because later steps send them by index: 0 discards,
        // 1 creates the callback, 2 marks with a typed note.
        assertEquals(listOf(R.string.discard, R.string.callback_task, R.string.mark).map { app.getString(it) },
            notification.actions.map { it.title.toString() })
        // The marking action carries one remote input for that note.
        assertEquals(1, NotificationCompat.getAction(notification, 2)!!.remoteInputs!!.size)

        // the system call log says the last call was rejected (queried as Android 11+ allows)
        Robolectric.setupContentProvider(RejectingCallLog::class.java, android.provider.CallLog.AUTHORITY)
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, UNKNOWN)
        val rejectedNotification = endUnanswered(UNKNOWN)
        val rejected = storedCall(UNKNOWN, since)
        // RejectingCallLog reports REJECTED_TYPE and fails any query sorted with a LIMIT, so this
        // type appears only if the app queries without one.
        assertEquals(CallType.REJECTED, rejected.callType)
        // each notification opens its own call
        assertEquals(listOf(missed.rowId, rejected.rowId), listOf(notification, rejectedNotification)
            .map { shadowOf(it.contentIntent).savedIntent.getLongExtra("INTENT_EXTRA_CALL_LOG_ID", 0) })
    }

    @Test
    fun answeredAndOutgoingCallsAreStoredWithStartAndEnd() {
        val since = System.currentTimeMillis()
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, UNKNOWN)
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, UNKNOWN)
        // Without the pause, start and end could fall in the same millisecond, and the
        // end-after-start check would fail.
        Thread.sleep(20)
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, UNKNOWN)
        val answered = storedCall(UNKNOWN, since)
        // RINGING, then OFFHOOK, then IDLE makes an answered incoming call.
        assertEquals(CallType.INCOMING_ANSWERED, answered.callType)
        assertTrue(answered.toString(), answered.callStart > 0 && answered.callEnd > answered.callStart)

        // Going off hook without ringing first counts as an outgoing call.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, UNKNOWN)
        Thread.sleep(20)
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, UNKNOWN)
        // since is the answered call's end, so only the new call satisfies the wait.
        val outgoing = storedCall(UNKNOWN, answered.callEnd)
        assertEquals(CallType.OUTGOING, outgoing.callType)
        assertTrue(outgoing.toString(), outgoing.callStart > answered.callEnd && outgoing.callEnd > outgoing.callStart)
    }

    @Test
    fun callsAreSkippedWhenDeactivatedOrLoggedOut() {
        TokenPrefs.setCallAgentDeactivated(true, app)
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, CONTACT)
        // No started service means the ringing call was ignored.
        assertNull(shadowOf(app).nextStartedService)
        TokenPrefs.setCallAgentDeactivated(false, app)

        // The logged-out broadcast must stop call handling just as the deactivation flag does.
        broadcast(Intent(MAIN_APP + ".action.logged.out"))
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, CONTACT)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun overlayShowsTheContactFoundAtTheCrmOrUnknown() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, CONTACT)
        runOverlay(CONTACT)
        assertEquals("Erika Mustermann", overlayText(R.id.tvNameBold))
        assertEquals("Mustermann GmbH", overlayText(R.id.tvCompany))
        // The call being tracked also carries the address that was found.
        assertEquals(listOf(4711), CallLogManager.getInstance(app).currentCallLog!!.addresses.map { it.id })
        // Ending this call lets the next ringing count as a new call.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, CONTACT)
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, CONTACT)

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, UNKNOWN)
        runOverlay(UNKNOWN)
        // A number the server does not know shows the unknown text.
        assertEquals(app.getString(R.string.number_is_unknown), overlayText(R.id.tvNameBold))
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, UNKNOWN)

        // the CRM refuses the lookup of a number not yet cached: the overlay says so instead of looking up on
        crm.stop()
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+49 40 777000")
        // No cached lookup can arrive, so the overlay is started without runOverlay's wait.
        startOverlay()
        waitFor("the failed lookup") { overlayText(R.id.tvName).contains(app.getString(R.string.loading_numbers_failed)) }
    }

    @Test
    fun notificationActionsStoreTheNoteArchiveAndCreateTheCallback() {
        val since = System.currentTimeMillis()
        val notification = missedCall()
        val call = storedCall(CONTACT, since)

        val note = Intent()
        val input = NotificationCompat.getAction(notification, 2)!!.remoteInputs!!
        RemoteInput.addResultsToIntent(input, note, Bundle().apply { putString(input[0].resultKey, "bitte Angebot senden") })
        // The fill-in intent carries the note as remote input results, as the system would add
        // them.
        notification.actions[2].actionIntent.send(app, 0, note)
        // The entry is sent asynchronously, so the server's records are polled.
        waitFor("the agents-log entry") { crm.records("agentslog").isNotEmpty() }
        val entry = crm.records("agentslog").single()
        // The note is compared in full: a fixed prefix, a double space, then the typed text.
        assertEquals("Anruf verpasst. Notizen:  bitte Angebot senden", entry["note"].asString)
        assertEquals("[4711]", entry["addressids"].toString())

        notification.actions[1].actionIntent.send()
        waitFor("the callback task") { crm.records("task").isNotEmpty() }
        val task = crm.records("task").single()
        // The subject joins the callback string with the salutation, name and company the server
        // holds for the address.
        assertEquals(app.getString(R.string.callback) + " Frau Erika Mustermann (Mustermann GmbH)", task.getAsJsonObject("data")["Betreff"].asString)
        assertEquals(4711, task["relatedAddressId"].asInt)
        // Two further data fields of the task are compared as strings.
        assertEquals(listOf("Vertrieb", "agent"), listOf("Verantwortung", "Bearbeiter").map { task["data"].asJsonObject[it].asString })

        notification.actions[0].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        // The discard action archives the call; the await re-reads the call until its archived
        // flag is set.
        assertTrue(CallAgentComponent.of(app).callLogRepository.getCallLog(call.rowId).await("the archived call") { it?.archived == true }!!.archived)
    }

    /** The system call log whose newest call was rejected; refuses a LIMIT in the sort order as Android 11+ does. */
    class RejectingCallLog : ContentProvider() {
        override fun onCreate() = true
        /**
         * A sort order naming LIMIT in any letter case throws. Any other query gets one row whose
         * type is REJECTED_TYPE.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?) =
            if (sortOrder.orEmpty().contains("limit", ignoreCase = true)) throw IllegalArgumentException("Invalid token LIMIT")
            else MatrixCursor(arrayOf(Calls.TYPE)).apply { addRow(arrayOf(Calls.REJECTED_TYPE)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private companion object {
        /**
         * Prefix of the login and logout broadcast actions.
         */
        const val MAIN_APP = "de.zendedex.app.android"
        /**
         * The number the server finds an address for; UNKNOWN is one it does not.
         */
        const val CONTACT = "+49 30 1234567"
        const val UNKNOWN = "+49 89 555000"
    }
}
