/*
 * Finds the first vendor autostart settings screen that resolves on this device and opens it. Both
 * public methods go through findSettingsIntent, so a true isAutostartAvailable and a later
 * openAutostartSettings pick the same screen. A single stateless instance serves every caller.
 */
package autostart

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * Opens the device maker's autostart settings, on devices where one of the known vendor screens
 * exists.
 */
class AutostartHelper private constructor() {

    fun isAutostartAvailable(context: Context): Boolean = findSettingsIntent(context) != null

    fun openAutostartSettings(activity: Activity) {
        // Does nothing when no screen resolves, so callers need not check isAutostartAvailable
        // first.
        findSettingsIntent(activity)?.let { activity.startActivity(it) }
    }

    /**
     * Builds one intent per package and activity pair in list order and returns the first that the
     * package manager resolves, or null if none does. A package listed twice is tried with its
     * earlier activity first.
     */
    private fun findSettingsIntent(context: Context): Intent? = VENDOR_SCREENS
        .map { (pkg, cls) -> Intent().setComponent(ComponentName(pkg, cls)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        .firstOrNull { context.packageManager.resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY) != null }

    companion object {
        private val VENDOR_SCREENS = listOf(
            "com.miui.securitycenter" to "com.miui.permcenter.autostart.AutoStartManagementActivity",
            "com.letv.android.letvsafe" to "com.letv.android.letvsafe.AutobootManageActivity",
            "com.huawei.systemmanager" to "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
            "com.huawei.systemmanager" to "com.huawei.systemmanager.optimize.process.ProtectActivity",
            "com.coloros.safecenter" to "com.coloros.safecenter.permission.startup.StartupAppListActivity",
            "com.coloros.safecenter" to "com.coloros.safecenter.startupapp.StartupAppListActivity",
            "com.oppo.safe" to "com.oppo.safe.permission.startup.StartupAppListActivity",
            "com.vivo.permissionmanager" to "com.vivo.permissionmanager.activity.BgStartUpManagerActivity",
            "com.iqoo.secure" to "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity",
            "com.asus.mobilemanager" to "com.asus.mobilemanager.entry.FunctionActivity"
        )
        private val instance = AutostartHelper()

        @JvmStatic
        fun getInstance(): AutostartHelper = instance
    }
}
