/*
 * Walks the permission screen through its three steps with nothing granted at setup. First the
 * launcher forwards to it. Then each click on the grant button asks for one missing item: the
 * autostart screen after a confirmation dialog, then the overlay setting through a result request,
 * then the runtime permissions. The steps must run in this order, because a click only moves on
 * once the previous item counts as done. The screen finishes with a toast only after the last
 * recheck.
 */
package de.zendedex.app.callagent.activities

import android.Manifest
import android.content.ComponentName
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import crm.CrmServer
import de.zendedex.app.android.callagent.R
import de.zendedex.app.callagent.activities.ScreensTestApp.app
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** The permission screen: one request per click, closed once everything is granted. */
@RunWith(RobolectricTestRunner::class)
class AskPermissionScreenTest {
    private lateinit var crm: CrmServer

    @Before
    fun setUp() {
        // Skipping the grants leaves runtime permissions and the overlay setting unset, so the
        // launcher has a reason to forward to the permission screen.
        crm = ScreensTestApp.start(grantPermissions = false)
    }

    @After
    fun tearDown() {
        crm.stop()
    }

    @Test
    fun stepsThroughAutostartOverlayAndRuntimePermissionsAndClosesWhenAllAreGranted() {
        val vendorScreen = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
        // The package manager shadow knows no such activity until it is added here; the first step
        // is expected to start exactly this component.
        shadowOf(app.packageManager).addActivityIfNotPresent(vendorScreen)
        // the launcher screen opens the permission screen while permissions are missing
        val launcher = Robolectric.buildActivity(CallLogActivity::class.java, ScreensTestApp.loginIntent(crm)).setup().get()
        assertEquals(AskPermissionActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)

        val controller = Robolectric.buildActivity(AskPermissionActivity::class.java).setup()
        val activity = controller.get()
        val grant = activity.findViewById<View>(R.id.grant_permissions_button)
        grant.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs any work the dialog's click queued on the main looper before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(vendorScreen, shadowOf(activity).nextStartedActivity.component)

        grant.performClick()
        val overlay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.action)
        assertEquals(34, overlay.requestCode)
        ShadowSettings.setCanDrawOverlays(true)
        // The overlay is allowed before the result arrives, yet the screen stays open because the
        // runtime permissions are still missing.
        shadowOf(activity).receiveResult(overlay.intent, 0, null)
        assertFalse(activity.isFinishing)

        grant.performClick()
        val runtime = shadowOf(activity).lastRequestedPermission
        assertEquals(33, runtime.requestCode)
        assertTrue(runtime.requestedPermissions.contains(Manifest.permission.READ_CALL_LOG))
        shadowOf(app).grantPermissions(*runtime.requestedPermissions)
        // Granting alone changes nothing on screen; the pause and resume cycle makes the activity
        // check again, after which it is finishing.
        controller.pause().resume()
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.all_required_permissions_granted), ShadowToast.getTextOfLatestToast())
    }
}
