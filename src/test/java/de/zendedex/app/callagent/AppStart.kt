package de.zendedex.app.callagent

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import crm.CrmServer
import de.zendedex.app.android.callagent.R
import de.zendedex.app.callagent.activities.CallLogActivity
import de.zendedex.app.callagent.activities.ScreensTestApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.time.Duration

/**
 * The start command (`mvn -B test -Dtest=AppStart`): boots the app from its manifest in Robolectric with the CRM
 * stand-in running and the endpoint setting pointed at it, hands the login over as the main app does, lets one call
 * ring unanswered, opens the launcher screen and writes what it shows to target/app-start/ (call-log.txt, the view
 * tree as text, and call-log.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // a validated network, as WorkManager wants it for the contacts update
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // the manifest's start-up initializer (WorkManager): Robolectric starts no content providers by itself
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val crm = CrmServer.start()
        try {
            app.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).edit()
                .putString("SHARED_PREF_BACKEND_ENDPOINT", crm.endpoint())
                .putString("SHARED_PREF_WEB_BASE", crm.webBase()).commit()
            // as granted on the permission screen
            ShadowSettings.setCanDrawOverlays(true)
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS)

            app.sendBroadcast(Intent("de.zendedex.app.android.action.logged.in").setPackage(app.packageName)
                .putExtra("extra.token.json", crm.tokenJson()).putExtra("extra.customer", crm.customer())
                .putExtra("extra.username", crm.username()))
            idle(200)
            for (state in listOf(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE)) {
                app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(app.packageName)
                    .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+49 30 1234567"))
                idle(1000)
            }

            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val activity = Robolectric.buildActivity(CallLogActivity::class.java, launcher).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.rv_call_log)
            // the contacts update writes the looked-up address into the stored call
            val deadline = System.currentTimeMillis() + 15_000
            while (System.currentTimeMillis() < deadline && !ScreensTestApp.texts(list).contains("Erika Mustermann")) idle(100)

            val root = activity.window.decorView
            val out = File("target/app-start").apply { mkdirs() }
            val tree = StringBuilder().also { describe(root, "", it) }.toString()
            File(out, "call-log.txt").writeText(tree)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "call-log.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("The call log screen (launcher) shows:\n$tree\nwritten to ${out.absolutePath}/call-log.txt and call-log.png")
        } finally {
            crm.stop()
        }
    }

    private fun idle(ms: Long) {
        val until = System.currentTimeMillis() + ms
        do {
            // the app's own delays (e.g. the missed-call check) run on the looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < until)
    }

    private fun describe(view: View, indent: String, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        out.append(indent).append(view.javaClass.simpleName)
        if (id != null) out.append(" #").append(id)
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text.toString().replace("\n", "\\n")).append('"')
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), "$indent  ", out)
    }
}
