package de.zendedex.app.callagent.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.content.ContentProvider
import android.content.ContentValues
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.calllog.model.CallType
import app.common.TokenPrefs
import callagent.CallLogRepository
import callagent.UserRepository
import crm.CrmServer
import de.zendedex.app.callagent.CallAgentApplication
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.model.CallLogAddress
import de.zendedex.app.database.callagent.CallAgentDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/**
 * The app as the screens' tests run it: the application from the manifest on a fresh state, the CRM
 * stand-in running and the endpoint setting pointed at it.
 */
internal object ScreensTestApp {
    val app: CallAgentApplication get() = RuntimeEnvironment.getApplication() as CallAgentApplication

    /** Starts the stand-in; the app's singletons drop what an earlier test's app left in them. */
    fun start(grantPermissions: Boolean = true): CrmServer {
        TokenPrefs::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
        CallAgentDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // ViewModelProviders' factory keeps the first application it was given.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        app.callAgentRepository = CallLogRepository(app)
        app.userRepository = UserRepository(app)
        // Robolectric starts no content providers, so WorkManager's start-up initializer does not run.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val crm = CrmServer.start()
        app.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putString("SHARED_PREF_BACKEND_ENDPOINT", crm.endpoint())
            .putString("SHARED_PREF_WEB_BASE", crm.webBase()).commit()
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        if (grantPermissions) {
            ShadowSettings.setCanDrawOverlays(true)
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS)
        }
        return crm
    }

    /** The token hand-over as the main app starts the call log screen. */
    fun loginIntent(crm: CrmServer): Intent = Intent(app, CallLogActivity::class.java)
        .putExtra("extra.token.json", crm.tokenJson())
        .putExtra("extra.customer", crm.customer())
        .putExtra("extra.username", crm.username())

    /** Stores a call as the phone-state receiver does (off the main thread, as Room wants). */
    fun storeCall(number: String, type: CallType, start: Long, addresses: List<CallLogAddress> = emptyList(), archived: Boolean = false): Long {
        var id = 0L
        Thread {
            id = app.callAgentRepository.insertCallLog(CallLog(number, type, start, start + 65_000, addresses))
            if (archived) app.callAgentRepository.deleteCallLogById(id)
        }.apply { start(); join() }
        return id
    }

    fun address(id: Int, firstname: String, surname: String, phone: String) = CallLogAddress(
        id, "", firstname, surname, phone, "", "", "DEU", "10115", "Berlin", "Hauptstr. 1", "", id, null, null, null, null)

    /** The texts a view tree shows, depth first. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** The device's contacts as the host has them: none. */
class DeviceContacts : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(projection ?: arrayOf(ContactsContract.PhoneLookup._ID))
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
