package device

import android.content.Context

/**
 * What the app knows of the device and of the main app it works with: the main app's package
 * (prefix of the broadcast actions both apps share, and the package those broadcasts go to).
 */
class DeviceInfo private constructor() {

    val pkgBase: String = "de.zendedex.app.android"

    companion object {
        @JvmStatic
        fun get(context: Context): DeviceInfo = DeviceInfo()
    }
}
