/*
 * Screen that walks the user through permission setup, one step per tap of the grant button: an
 * optional autostart dialog, then the overlay permission, then the runtime permissions, and
 * finally closing. Each step is guarded by its own flag, so it is offered at most once per
 * activity instance. Whenever the screen resumes or a request with code 33 or 34 returns, it
 * rechecks the runtime permissions and closes itself with a toast once they are all granted.
 */
package de.zendedex.app.callagent.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.common.PermissionHelper
import app.common.showToastLong

import autostart.AutostartHelper

import de.zendedex.app.android.callagent.R
import de.zendedex.app.base.activites.BaseActivity

class AskPermissionActivity : BaseActivity() {

  override fun getLayoutResId(): Int {
    return R.layout.activity_ask_permission
  }

  override fun getTitleResId(): Int {
    return 0
  }

  override fun getMenuResId(): Int {
    return 0
  }

  /**
   * One-shot flags for the three steps, in the reverse of the order onGrantClicked checks them.
   */
  private var runtimePermissionsRequested = false
  private var autostartDialogShown = false
  private var overlayPermissionRequested = false

  override fun onReturnFromBackground() {
  }

  private fun finishIfPermissionsGranted() {
    if (PermissionHelper.hasPermissions(this)) {
      showToastLong(this, R.string.all_required_permissions_granted)
      finish()
    }
  }

  // Request codes: 33 for the runtime permissions, 34 for the overlay permission
  private fun onGrantClicked(view: View) {
    try {
      // The autostart dialog is shown only where the helper reports autostart settings exist; a
      // tap while it is already marked shown falls through to the overlay check.
      if (!autostartDialogShown && AutostartHelper.getInstance().isAutostartAvailable(this)) {
        autostartDialogShown = true
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.callagent_autostart_dialog_title))
            .setMessage(getString(R.string.callagent_autostart_dialog_message))
            .setPositiveButton(getString(R.string.callagent_autostart_dialog_positive)) { di, _ ->
              onAutostartConfirmed(di)
            }
            .setNegativeButton(getString(R.string.callagent_autostart_dialog_negative)) { di, _ ->
              onAutostartDeclined(di)
            }
            .show()
      } else if (!overlayPermissionRequested && !PermissionHelper.canDrawOverlays(this)) {
        overlayPermissionRequested = true
        PermissionHelper.requestOverlayPermission(this, 34)
      } else if (!runtimePermissionsRequested && !PermissionHelper.hasPermissions(this)) {
        runtimePermissionsRequested = true
        PermissionHelper.requestPermissions(this, 33)
      } else {
        finishIfPermissionsGranted()
        finish()
      }
    } catch (e: Exception) {
    }
  }

  private fun onAutostartConfirmed(di: DialogInterface) {
    // Opens the autostart settings; on return, onResume rechecks the permissions and another tap
    // moves on to the next step.
    AutostartHelper.getInstance().openAutostartSettings(this)
  }

  private fun onAutostartDeclined(di: DialogInterface) {
    // Simulates a tap on the grant button so declining moves straight on; autostartDialogShown is
    // already true, so the overlay or runtime step runs next.
    findViewById<TextView>(R.id.grant_permissions_button).performClick()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Results for the runtime (33) and overlay (34) requests both lead only to a recheck; any
    // other request code is passed to the base class.
    when (requestCode) {
      33,
      34 -> finishIfPermissionsGranted()
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    findViewById<TextView>(R.id.grant_permissions_button).setOnClickListener { onGrantClicked(it) }
  }

  override fun onResume() {
    super.onResume()
    finishIfPermissionsGranted()
  }

}
