/*
 * Checks and requests the runtime permissions and the draw-over-apps permission the app needs.
 * hasPermissions is true only when the overlay check and every permission from getPermissions
 * pass, and the two request methods report back through the activity's permission-result and
 * activity-result callbacks with the given request code.
 */
package app.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {

    private fun getPermissions(): Array<String> {
        return ArrayList<String>().apply {
            add(Manifest.permission.READ_PHONE_STATE)
            add(Manifest.permission.READ_CALL_LOG)
            add(Manifest.permission.READ_CONTACTS)
            // POST_NOTIFICATIONS exists as a runtime permission only from API 33.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }.toTypedArray()
    }

    fun canDrawOverlays(activity: Activity): Boolean {
        // Before API 23 the overlay permission is granted at install, so the check returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                return false
            }
        }
        return true
    }

    fun hasPermissions(activity: Activity): Boolean {
        if (!canDrawOverlays(activity)) {
            return false
        }
        return getPermissions().all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
    }

    fun requestPermissions(activity: Activity, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, getPermissions(), requestCode);
    }

    fun requestOverlayPermission(activity: Activity, requestCode: Int) {
        // Opens this package's overlay settings screen; does nothing below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()))
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
