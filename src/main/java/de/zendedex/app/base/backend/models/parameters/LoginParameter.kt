/*
 * Builds the login request map from the customer, user name, password and auth mode, plus the app
 * version and the Android API level, both sent as strings.
 */
package de.zendedex.app.base.backend.models.parameters

import android.os.Build

class LoginParameter(
    customer: String,
    user: String,
    password: String,
    appVersion: Int,
    plainAuth: Boolean
) : Parameter() {

    init {
        put("appversion", appVersion.toString())
        // plainAuth true sends authtype "plain"; false sends "usercredentials".
        put("authtype", if (plainAuth) "plain" else "usercredentials")
        put("customer", customer)
        put("devicetype", "android")
        put("os", Build.VERSION.SDK_INT.toString())
        put("password", password)
        put("username", user)
    }
}
