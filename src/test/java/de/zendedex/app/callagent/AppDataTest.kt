package de.zendedex.app.callagent

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.calllog.model.CallType
import app.common.EncryptedPrefs
import app.common.TokenManager
import app.common.TokenPrefs
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import crm.CrmServer
import de.zendedex.app.base.backend.models.toAccessToken
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.services.UpdateContactsWorker
import de.zendedex.app.database.callagent.CallAgentDatabase
import di.CallAgentComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/**
 * The app as its manifest starts it (CallAgentApplication), with the CRM stand-in as its backend.
 */
@RunWith(RobolectricTestRunner::class)
class AppDataTest {
    companion object {
        private val PORT = ServerSocket(0).use { it.localPort }
    }

    private lateinit var crm: CrmServer
    private lateinit var app: CallAgentApplication

    @Before
    fun setUp() {
        crm = CrmServer.start(PORT)
        app = RuntimeEnvironment.getApplication() as CallAgentApplication
        forgetTokenPrefs()
        app.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putString("SHARED_PREF_BACKEND_ENDPOINT", crm.endpoint()).commit()
        // the database outlives the application between tests
        onWorker { CallAgentDatabase.getDatabase(app).clearCallLogs() }
    }

    @After
    fun tearDown() {
        crm.stop()
        forgetTokenPrefs()
    }

    /** TokenPrefs keeps the preferences of the first application it saw; Robolectric makes one per test. */
    private fun forgetTokenPrefs() = TokenPrefs::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)

    private fun login() =
        TokenManager.updateToken(crm.tokenJson().toAccessToken()!!, crm.customer(), crm.username(), app, false)

    private fun onWorker(block: () -> Unit) = Thread(block).run { start(); join() }

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun <T> LiveData<T>.await(what: String, done: (T?) -> Boolean): T? {
        var seen: T? = null
        observeForever { seen = it }
        waitFor(what) { done(seen) }
        return seen
    }

    private fun callLog(number: String, type: CallType, start: Long) = CallLog(number, type, start, start + 60_000, listOf())

    @Test
    fun startsWithRepositoriesAndDatabase() {
        val repository = CallAgentComponent.of(app).callLogRepository
        assertTrue(CallAgentComponent.of(app).userRepository === app.taskRepository)
        // nothing stored means opted out: collection stays off
        assertEquals(!EncryptedPrefs.isAnalyticsOptedOut(app), FirebaseAnalytics.getInstance(app).isAnalyticsCollectionEnabled)

        onWorker {
            repository.insertCallLog(callLog("0301", CallType.INCOMING_MISSED, 1_000))
            repository.insertCallLog(callLog("0303", CallType.OUTGOING, 3_000))
            repository.deleteCallLogById(repository.insertCallLog(callLog("0302", CallType.REJECTED, 2_000)))
        }
        val logs = repository.getCallLogs().await("the call logs") { it?.size == 2 }!!
        assertEquals(listOf("0303" to CallType.OUTGOING, "0301" to CallType.INCOMING_MISSED), logs.map { it.phoneNumber to it.callType })
    }

    @Test
    fun pushRegistrationAtStartReachesTheCrmWhenLoggedIn() {
        login()
        app.onCreate()
        val pushToken = FirebaseMessaging.getInstance().token.result
        waitFor("the push registration") { crm.records("registerdeviceforpush").isNotEmpty() }
        assertTrue(crm.records("registerdeviceforpush").single().toString().contains(pushToken))
    }

    @Test
    fun contactsUpdateWritesTheAddressesOfStoredCallsBack() {
        login()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
        val database = CallAgentDatabase.getDatabase(app)
        onWorker {
            database.insertCallLog(callLog("+49 30 1234567", CallType.INCOMING, 1_000))
            database.insertCallLog(callLog("040 9876543", CallType.OUTGOING, 2_000))
        }
        UpdateContactsWorker.enqueue2(app)
        val workManager = WorkManager.getInstance(app)
        lateinit var work: WorkInfo
        waitFor("the work") { workManager.getWorkInfosByTag(UpdateContactsWorker::class.java.name).get().isNotEmpty() }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(workManager.getWorkInfosByTag(UpdateContactsWorker::class.java.name).get().single().id)
        waitFor("the contacts update") {
            work = workManager.getWorkInfosByTag(UpdateContactsWorker::class.java.name).get().single()
            work.state.isFinished
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work.state)
        var logs = listOf<CallLog>()
        onWorker { logs = database.callLogDao.getAllCallLogs() }
        assertEquals(listOf(listOf(4712), listOf(4711)), logs.map { log -> log.addresses.map { it.id } })
    }
}
