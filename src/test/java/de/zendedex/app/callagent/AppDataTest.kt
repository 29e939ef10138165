/*
 * The tests run against the CallAgentApplication that Robolectric starts, with the rule's CRM
 * server logged in, and take the call log repository from CallAgentComponent. They check the
 * wiring at startup, Room's refusal of a database file whose schema does not match, the logout and
 * login broadcasts, the callback task when the first groups request fails, and the contacts update
 * worker. Database work goes through onWorker because Room by default rejects queries on the main
 * thread. Waiting is done with waitFor and await, each capped at 15 seconds.
 */
package de.zendedex.app.callagent

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.calllog.model.CallType
import app.common.EncryptedPrefs
import app.common.TokenBroadcaster
import app.common.TokenManager
import app.common.TokenPrefs
import com.google.firebase.analytics.FirebaseAnalytics
import de.zendedex.app.base.backend.CrmRule
import de.zendedex.app.base.backend.await
import de.zendedex.app.base.backend.models.toAccessToken
import de.zendedex.app.callagent.activities.ScreensTestApp.address
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.services.UpdateContactsWorker
import de.zendedex.app.database.callagent.CallAgentDatabase
import dao.CallLogMigrations
import di.CallAgentComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app as its manifest starts it (CallAgentApplication), with the CRM stand-in as its backend and its user logged in.
 */
@RunWith(RobolectricTestRunner::class)
class AppDataTest {
    @get:Rule
    val crm = CrmRule()
    /**
     * This getter reads the application again at each access.
     */
    private val app get() = RuntimeEnvironment.getApplication() as CallAgentApplication
    private val repository get() = CallAgentComponent.of(app).callLogRepository

    @Before
    fun clearDatabase() = onWorker { CallAgentDatabase.getDatabase(app).clearCallLogs() } // it outlives the application between tests

    /**
     * The block runs on a new thread, and join() makes the caller wait until it has finished.
     */
    private fun onWorker(block: () -> Unit) = Thread(block).run { start(); join() }

    private fun waitFor(what: String, done: () -> Boolean) = de.zendedex.app.base.backend.waitFor(what, 15_000, done)

    /**
     * Each call lasts 60_000 ms, so a call starting at 1_000 ends at 61_000, and it has no
     * addresses.
     */
    private fun callLog(number: String, type: CallType, start: Long) = CallLog(number, type, start, start + 60_000, listOf())

    @Test
    fun startsWithRepositoriesAndAnalyticsOptOut() {
        // The identity check requires the component and the application to share one repository
        // instance.
        assertTrue(CallAgentComponent.of(app).userRepository === app.userRepository)
        // nothing stored means opted out: collection stays off
        assertEquals(!EncryptedPrefs.isAnalyticsOptedOut(app), FirebaseAnalytics.getInstance(app).isAnalyticsCollectionEnabled)
    }

    @Test
    fun databaseRefusesAFileWhoseTableDoesNotMatchTheSchema() {
        // The parent directory may not exist yet, and SQLite cannot create the file without it.
        val file = app.getDatabasePath("wrong-db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE call_log (phone_number TEXT NOT NULL, id INTEGER PRIMARY KEY)")
            // The file gets version OPEN_PHONE_SUPPORT, and opening it must then fail rather than
            // use a call_log table with only two columns.
            it.version = CallLogMigrations.OPEN_PHONE_SUPPORT
        }
        val database = Room.databaseBuilder(app, CallAgentDatabase::class.java, "wrong-db").build()
        // Room opens the file lazily, so the exception is expected from writableDatabase and not
        // from build().
        assertThrows(IllegalStateException::class.java) { database.openHelper.writableDatabase }
    }

    @Test
    fun logoutBroadcastClearsTokenAndCallLogsAndLoginBroadcastStoresTheToken() {
        onWorker { repository.insertCallLog(callLog("0301", CallType.OUTGOING, 1_000)) }
        // await waits until the observed list holds the inserted log, so the logout below has
        // something to clear.
        repository.getCallLogs().await("the call log", 15_000) { it?.size == 1 }
        TokenBroadcaster.broadcastLogout(app)
        waitFor("the logout") { !TokenManager.isLoggedIn(app) }
        repository.getCallLogs().await("the call logs cleared", 15_000) { it?.isEmpty() == true }

        // The login carries the server's token, customer and username, and the !! fails the test
        // if the token cannot be parsed.
        TokenBroadcaster.broadcastLogin(app, crm.server.tokenJson().toAccessToken()!!, crm.server.customer(), crm.server.username())
        waitFor("the login") { TokenManager.isLoggedIn(app) }
        assertEquals(crm.server.accessToken(), TokenManager.token!!.accesstoken)
        assertEquals(crm.server.username() to crm.server.customer(), TokenManager.getUserName(app) to TokenPrefs.getString(app, "SHARED_CUSTOMER"))
    }

    @Test
    fun callbackTaskIsCreatedWhenTheFirstGroupsRequestFails() {
        // The next groups request fails, and the task must still be created for address 4711.
        crm.server.failNext("groups", 1234)
        val result = repository.createCallbackTask(app, address(4711, "Erika", "Mustermann", "+49 30 1234567"), "+49 30 1234567")
            .await("the task result", 15_000) { it != null }!!
        assertTrue(result.status.isSuccess && result.value == true)
        assertEquals(4711, crm.server.records("task").single()["relatedAddressId"].asInt)
    }

    /** WorkManager as WorkManagerTestInitHelper sets it up: Robolectric does not run the manifest's InitializationProvider. */
    @Test
    fun contactsUpdateWritesTheAddressesOfStoredCallsBack() {
        // PRESERVE_EXECUTORS keeps the real executors, so the work runs in the background and the
        // test polls with waitFor.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
        onWorker {
            repository.insertCallLog(callLog("+49 30 1234567", CallType.INCOMING, 1_000))
            repository.insertCallLog(callLog("040 9876543", CallType.OUTGOING, 2_000))
        }
        UpdateContactsWorker.enqueue(app)
        val workManager = WorkManager.getInstance(app)
        // The lambda queries again at each call, so every check sees the work's current state.
        val works = { workManager.getWorkInfosByTag(UpdateContactsWorker::class.java.name).get() }
        waitFor("the work") { works().isNotEmpty() }
        // The work only runs once its constraints are marked as met, which needs its id, so the
        // test first waits for the work to exist.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(works().single().id)
        waitFor("the contacts update") { works().single().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, works().single().state)
        var logs = listOf<CallLog>()
        onWorker { logs = CallAgentDatabase.getDatabase(app).callLogDao.getAllCallLogs() }
        // Each log must end up with exactly one address, listed in the order getAllCallLogs
        // returns the logs.
        assertEquals(listOf(listOf(4712), listOf(4711)), logs.map { log -> log.addresses.map { it.id } })
    }
}
