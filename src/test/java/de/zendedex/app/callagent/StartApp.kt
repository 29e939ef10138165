package de.zendedex.app.callagent

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import app.calllog.model.CallType
import app.common.TokenBroadcaster
import app.common.TokenManager
import crm.CrmServer
import de.zendedex.app.base.backend.models.toAccessToken
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.services.UpdateContactsWorker
import de.zendedex.app.database.callagent.CallAgentDatabase
import di.CallAgentComponent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/**
 * The app's start command: `mvn -B -q test -Dtest=StartApp` (surefire's plain run leaves this class out).
 * Robolectric, the app's host, boots CallAgentApplication from the manifest; the CRM stand-in runs and the
 * endpoint setting points at it. The run then does what a device and the main app would: WorkManager starts
 * through the manifest's InitializationProvider, the network is up, the main app's login broadcast hands over
 * the stand-in's seeded login, the app starts again logged in (push registration), a call from a seeded
 * number is stored and the contacts update looks it up. What the app then holds goes to target/start/app.txt.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val crm = CrmServer.start()
        val app = RuntimeEnvironment.getApplication() as CallAgentApplication
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = ShadowNetworkCapabilities.newInstance()
        shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, network)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        app.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putString("SHARED_PREF_BACKEND_ENDPOINT", crm.endpoint()).commit()

        TokenBroadcaster.broadcastLogin(app, crm.tokenJson().toAccessToken()!!, crm.customer(), crm.username())
        waitFor { TokenManager.isLoggedIn(app) }
        app.onCreate()
        waitFor { crm.records("registerdeviceforpush").isNotEmpty() }

        val now = System.currentTimeMillis()
        val call = CallLog("+49 30 1234567", CallType.INCOMING_MISSED, now - 60_000, now - 60_000, listOf())
        onWorker { CallAgentComponent.of(app).callLogRepository.insertCallLog(call) }
        UpdateContactsWorker.enqueue2(app)
        waitFor {
            WorkManager.getInstance(app).getWorkInfosByTag(UpdateContactsWorker::class.java.name).get().all { it.state.isFinished }
        }

        var calls = listOf<CallLog>()
        onWorker { calls = CallAgentDatabase.getDatabase(app).callLogDao.getAllCallLogs() }
        val report = buildString {
            appendLine("${app.getString(app.applicationInfo.labelRes)} ${app.packageManager.getPackageInfo(app.packageName, 0).versionName}: ${app.javaClass.name} started in Robolectric")
            appendLine("CRM stand-in: ${crm.endpoint()}")
            appendLine("logged in: ${TokenManager.isLoggedIn(app)} as ${TokenManager.getUserName(app)}")
            appendLine("push registrations at the CRM: ${crm.records("registerdeviceforpush").size}")
            appendLine("calls, newest first:")
            calls.forEach { log ->
                appendLine("  ${log.callType} ${log.phoneNumber}: " + log.addresses.joinToString { "${it.firstname} ${it.surname} (${it.company})" })
            }
        }
        File("target/start").mkdirs()
        File("target/start/app.txt").writeText(report)
        println(report)
        crm.stop()
    }

    private fun onWorker(block: () -> Unit) = Thread(block).run { start(); join() }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
