/*
 * Builds token-refresh parameters with authtype "refreshtoken", the client id, secret and refresh
 * token, plus the same app version, device type and API-level keys that LoginParameter sends.
 */
package de.zendedex.app.base.backend.models.parameters

import android.os.Build

class RefreshTokenParameter(
    clientid: String,
    refreshToken: String,
    secret: String,
    appVersion: Int
) : Parameter() {

    init {
        put("appversion", appVersion.toString())
        put("authtype", "refreshtoken")
        put("clientid", clientid)
        put("devicetype", "android")
        put("os", Build.VERSION.SDK_INT.toString())
        put("refreshtoken", refreshToken)
        put("secret", secret)
    }
}
