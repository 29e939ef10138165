package device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * What the app knows of the device and of the main app it works with: the main app's package
 * (prefix of the broadcast actions both apps share, and the package those broadcasts go to) and
 * this device's id.
 */
class DeviceInfo private constructor(private val context: Context) {

    val pkgBase: String = "de.zendedex.app.android"

    @SuppressLint("HardwareIds")
    fun deviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    companion object {
        @JvmStatic
        fun get(context: Context): DeviceInfo = DeviceInfo(context.applicationContext ?: context)
    }
}
