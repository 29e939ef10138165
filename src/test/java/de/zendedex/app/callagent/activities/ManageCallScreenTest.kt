/*
 * Opens the manage call screen for calls stored directly in the database. It checks the pages, the
 * saved-state restore and the hand-over to another call, plus what the buttons send to the test
 * server or do to the stored call. In setUp, each test starts a server and hands the login token
 * over through the launcher. Each screen is built from an intent carrying the call's row id, and
 * nothing is touched until the pager has an adapter. Whether a call is archived is read back from
 * the database on a worker thread.
 */
package de.zendedex.app.callagent.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.calllog.model.CallType
import crm.CrmServer
import de.zendedex.app.android.callagent.R
import de.zendedex.app.base.model.Address
import de.zendedex.app.callagent.activities.ScreensTestApp.address
import de.zendedex.app.callagent.activities.ScreensTestApp.app
import de.zendedex.app.callagent.activities.ScreensTestApp.storeCall
import de.zendedex.app.base.backend.waitFor
import de.zendedex.app.database.callagent.CallAgentDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog

/** The manage call screen: its pages and what it files at the CRM stand-in. */
@RunWith(RobolectricTestRunner::class)
class ManageCallScreenTest {
    private lateinit var crm: CrmServer
    /**
     * Both addresses share one phone number, so a call from it matches both of them.
     */
    private val erika = address(4711, "Erika", "Mustermann", "+49 30 1234567")
    private val hans = address(4712, "Hans", "Schmidt", "+49 30 1234567")

    @Before
    fun setUp() {
        crm = ScreensTestApp.start()
        // the login as the main app hands it over
        Robolectric.buildActivity(CallLogActivity::class.java, ScreensTestApp.loginIntent(crm)).create()
    }

    @After
    fun tearDown() {
        crm.stop()
    }

    /**
     * With SINGLE_TOP, an intent for the screen already on top reaches onNewIntent instead of
     * creating a new instance; anotherCallsNotificationOpensThatCall drives that path.
     */
    private fun intentFor(id: Long) = Intent(app, ManageCallActivity::class.java).putExtra("INTENT_EXTRA_CALL_LOG_ID", id)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    private fun open(id: Long): ManageCallActivity = show(Robolectric.buildActivity(ManageCallActivity::class.java, intentFor(id))).get()

    private fun show(screen: ActivityController<ManageCallActivity>) = screen.setup().also {
        // The call is loaded asynchronously, and a set pager adapter is the sign that the page
        // content exists.
        waitFor("the call log") { it.get().findViewById<ViewPager>(R.id.viewPager).adapter != null }
    }

    private fun archived(id: Long): Boolean {
        var archived = false
        // The query runs off the main thread as Room requires, and join makes the written flag
        // visible to the caller. A call counts as archived once getAllCallLogs no longer returns
        // its row.
        Thread { archived = CallAgentDatabase.getDatabase(app).callLogDao.getAllCallLogs().none { it.rowId == id } }
            .apply { start(); join() }
        return archived
    }

    @Test
    fun showsOnePagePerAddressPlusTheOverviewWhenSeveral() {
        val several = open(storeCall("+49 30 1234567", CallType.INCOMING, System.currentTimeMillis(), listOf(erika, hans)))
        val pager = several.findViewById<ViewPager>(R.id.viewPager)
        // Two addresses give three pages: one per address plus the overview page.
        assertEquals(3, pager.adapter!!.count)
        // the overview selects no address: no callback and no filing until an address page is shown
        assertFalse(several.findViewById<View>(R.id.callbackButton).isEnabled || several.findViewById<View>(R.id.createTaskButton).isEnabled)
        // Page 2 is the second address; showing it selects that address and enables filing.
        pager.currentItem = 2
        waitFor("the page of the second address") { ScreensTestApp.texts(pager).contains("Hans Schmidt") }
        assertTrue(several.findViewById<View>(R.id.createTaskButton).isEnabled)

        val one = open(storeCall("+49 30 1234567", CallType.INCOMING, System.currentTimeMillis(), listOf(erika)))
        assertEquals(1, one.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
    }

    @Test
    fun theChosenAddressWithoutPhoneNumberComesBackFromTheSavedState() {
        val id = storeCall("+49 30 1234567", CallType.INCOMING, System.currentTimeMillis(), listOf(erika.copy(phoneNumber = null)))
        val state = Bundle().also { show(Robolectric.buildActivity(ManageCallActivity::class.java, intentFor(id))).saveInstanceState(it) }
        // the system keeps the saved state as a parcel
        val parcel = Parcel.obtain().apply { writeBundle(state); setDataPosition(0) }
        // Setup with a bundle passes it to onCreate as saved state, so the chosen address must
        // come back from the parcel rather than from a fresh selection. Reading with the app's
        // class loader lets the app's own Parcelable types be rebuilt.
        val restored = Robolectric.buildActivity(ManageCallActivity::class.java, intentFor(id)).setup(parcel.readBundle(app.classLoader)).get()
        waitFor("the restored screen") { restored.findViewById<View>(R.id.progress).visibility == View.GONE }
        // An enabled task button shows that an address is chosen after the restore, even though
        // its phone number is null.
        assertTrue(restored.findViewById<View>(R.id.createTaskButton).isEnabled)
    }

    @Test
    fun anotherCallsNotificationOpensThatCall() {
        val first = storeCall("030 111", CallType.INCOMING_MISSED, System.currentTimeMillis() - 60_000)
        val second = storeCall("030 222", CallType.INCOMING_MISSED, System.currentTimeMillis())
        val screen = show(Robolectric.buildActivity(ManageCallActivity::class.java, intentFor(first)))
        screen.newIntent(intentFor(second))
        // The screen does not switch calls in place: it finishes and starts itself again with the
        // new call's id.
        assertTrue(screen.get().isFinishing)
        assertEquals(second, shadowOf(screen.get()).nextStartedActivity.getLongExtra("INTENT_EXTRA_CALL_LOG_ID", -1))
    }

    @Test
    fun filesTheCallAsAnAgentsLogEntryWithTheNoteAndCloses() {
        // storeCall ends every call 65 000 ms after its start, so the filed duration is 65 seconds
        // whatever the start offset.
        val id = storeCall("+49 30 1234567", CallType.INCOMING, System.currentTimeMillis() - 120_000, listOf(erika))
        val activity = open(id)
        activity.findViewById<EditText>(R.id.notesInput).setText("wants an offer")
        activity.findViewById<View>(R.id.createTaskButton).performClick()
        waitFor("the screen to close") { activity.isFinishing }

        val entry = crm.records("agentslog").single()
        // The address ids are sent as a JSON array, here holding the one address.
        assertEquals("[4711]", entry["addressids"].toString())
        // Only the end of the note is checked, because the app puts its own text before the typed
        // note.
        assertTrue(entry["note"].asString.endsWith("wants an offer"))
        assertEquals(65, entry["duration"].asInt)
        assertFalse(entry.has("appointmentId"))
        assertTrue(archived(id))
    }

    @Test
    fun callbackCreatesTheTaskForTheAddress() {
        val activity = open(storeCall("+49 30 1234567", CallType.INCOMING_MISSED, System.currentTimeMillis(), listOf(erika)))
        // the hidden create-address and add-to-address rows take no room: only Callback's margin follows the call card
        val callbackRow = activity.findViewById<View>(R.id.callbackButton).parent as View
        assertEquals((activity.findViewById<View>(R.id.viewPager).parent as View).bottom
            + (callbackRow.layoutParams as ViewGroup.MarginLayoutParams).topMargin, callbackRow.top)
        activity.findViewById<View>(R.id.callbackButton).performClick()
        // The label switching to the created text is the screen's only sign that the task request
        // finished.
        waitFor("the task") { activity.findViewById<TextView>(R.id.callbackLabel).text == activity.getString(R.string.created_callback_task) }

        val task = crm.records("task").single()
        assertEquals(4711, task["relatedAddressId"].asInt)
    }

    @Test
    fun archivesOnlyAfterConfirming() {
        val id = storeCall("+49 30 1234567", CallType.REJECTED, System.currentTimeMillis(), listOf(erika))
        val declined = open(id)
        declined.findViewById<View>(R.id.archiveButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("the screen to close") { declined.isFinishing }
        assertFalse(archived(id))

        // The same id can be opened again because the declined attempt left the call unarchived.
        val confirmed = open(id)
        confirmed.findViewById<View>(R.id.archiveButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the screen to close") { confirmed.isFinishing }
        assertTrue(archived(id))
    }

    @Test
    fun addsTheNumberToAnAddressPickedInTheMainApp() {
        val activity = open(storeCall("0171 5555", CallType.INCOMING, System.currentTimeMillis()))
        activity.findViewById<View>(R.id.addAddressIcon).performClick()
        // The picker belongs to the main app and is started for a result.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals("de.zendedex.app.android.ADD_ADDRESS", picker.intent.action)

        val picked = Address(4712, "Herr", "Hans", "Schmidt", "040 9876543", "", "", "DEU", "22763", "Hamburg",
            "Elbchaussee 5", "", 10002, "", "", "", "Dr.", emptyList(), emptyList(), emptyList())
        // The picked address comes back as a parcelable list under extra.data. The screen then
        // adds the called number to that address on the server, which the test polls for.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra.data", arrayListOf(picked)))
        waitFor("the number at the address") { crm.records("address").single { it["id"].asInt == 4712 }.toString().contains("0171 5555") }
    }
}
