/*
 * Runs the launcher screen against calls written straight into the database. It checks the list
 * order, the empty state, the tap into the manage screen and the deactivate switch in the settings
 * popup. Each test gets a fresh app state and server from setUp. Loading is asynchronous, so every
 * check first waits for a visible sign that the list has loaded.
 */
package de.zendedex.app.callagent.activities

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calllog.model.CallType
import app.common.TokenPrefs
import crm.CrmServer
import de.zendedex.app.android.callagent.R
import de.zendedex.app.callagent.activities.ScreensTestApp.app
import de.zendedex.app.base.backend.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher screen: the stored calls, the empty state, a tap and the settings popup. */
@RunWith(RobolectricTestRunner::class)
class CallLogScreenTest {
    private lateinit var crm: CrmServer

    @Before
    fun setUp() {
        crm = ScreensTestApp.start()
    }

    @After
    fun tearDown() {
        crm.stop()
    }

    @Test
    fun listsStoredCallsNewestFirstWithoutArchivedOnesAndATapOpensTheManageScreen() {
        val now = System.currentTimeMillis()
        // Start times are one hour, one minute and two minutes back. Newest first gives 030 222
        // then 030 111, and the archived call, which would sit between them, must not appear.
        ScreensTestApp.storeCall("030 111", CallType.INCOMING_MISSED, now - 3_600_000)
        val newest = ScreensTestApp.storeCall("030 222", CallType.OUTGOING, now - 60_000)
        ScreensTestApp.storeCall("030 333", CallType.INCOMING, now - 120_000, archived = true)
        val activity = Robolectric.buildActivity(CallLogActivity::class.java, ScreensTestApp.loginIntent(crm)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_call_log)
        // The list fills asynchronously, so the test polls until both rows are laid out.
        waitFor("the list") { list.childCount == 2 }

        val numbers = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tvNumber).text.toString() }
        assertEquals(listOf("030 222", "030 111"), numbers)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_empty).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)

        list.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ManageCallActivity::class.java.name, started.component?.className)
        // The extra carries the database row id that storeCall returned, not a list position.
        assertEquals(newest, started.getLongExtra("INTENT_EXTRA_CALL_LOG_ID", -1))
    }

    @Test
    fun showsTheEmptyTextWithoutCallsAndTheSettingsSwitchDeactivatesTheAgent() {
        val activity = Robolectric.buildActivity(CallLogActivity::class.java, ScreensTestApp.loginIntent(crm)).setup().get()
        // A hidden progress bar marks the end of the first load; only then does the empty layout's
        // visibility mean anything.
        waitFor("the first load") { activity.findViewById<View>(R.id.progress).visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_empty).visibility)

        activity.findViewById<View>(R.id.settings_menu_button).performClick()
        val popup = shadowOf(app).latestPopupWindow.contentView
        val active = popup.findViewById<Switch>(R.id.settings_menu_deactivate_switch)
        // Checked means the agent is active; one click flips it, and the flag lands in TokenPrefs.
        assertTrue(active.isChecked)
        assertEquals("Version 3.1.8 (2007008080)", popup.findViewById<TextView>(R.id.version_info).text.toString())
        active.performClick()
        assertTrue(TokenPrefs.isCallAgentDeactivated(app))
    }
}
