/*
 * Sends explicit broadcasts about authentication to every target in authComponents, each addressed
 * by package and receiver name. Action names are built from the device's package base plus a fixed
 * suffix, one each for token requests, login and logout. The login broadcast carries the token as
 * JSON. It also carries the stored credentials, username and customer when they are present.
 */
package app.common

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import de.zendedex.app.base.backend.models.AccessToken
import de.zendedex.app.base.backend.models.toJson
import de.zendedex.app.base.model.toJson
import device.DeviceInfo

object TokenBroadcaster {

    fun requestTokens(context: Context) {
        authComponents.forEach { componentTarget ->
            val requestTokenAction = DeviceInfo.get(context).pkgBase + ".action.request.token"

            AppLog.debug("TokenManager", "requesting new auth token -> $requestTokenAction - $componentTarget")

            context.sendBroadcast(Intent(requestTokenAction).apply {
                // Setting the component makes the broadcast explicit, so it goes only to that
                // receiver.
                component = ComponentName(componentTarget.packageName, componentTarget.receiver)
            })
        }
    }

    fun broadcastLogin(context: Context, accessToken: AccessToken, login: String?, username: String?) {
        authComponents.forEach { componentTarget ->
            val action = DeviceInfo.get(context).pkgBase + ".action.logged.in"

            AppLog.debug("TokenManager", "sending token - login/update state -> $componentTarget")

            context.sendBroadcast(Intent(action).apply {
                component = ComponentName(componentTarget.packageName, componentTarget.receiver)

                putExtra("extra.token.json", accessToken.toJson())
                // Credentials are attached only when stored. loadLoginData returns null below API
                // 23, or when customer, user or password is missing.
                EncryptedPrefs.loadLoginData(context)?.let {
                    putExtra("extra.credentials.json", it.toJson())
                }
                username?.let { putExtra("extra.username", it) }
                // The login argument is sent under the customer extra.
                login?.let { putExtra("extra.customer", it) }
            })
        }
    }

    fun broadcastLogout(context: Context) {
        authComponents.forEach { componentTarget ->
            val action = DeviceInfo.get(context).pkgBase + ".action.logged.out"

            AppLog.debug("TokenManager", "sending token - logout state -> $action - $componentTarget")

            context.sendBroadcast(Intent(action).apply {
                component = ComponentName(componentTarget.packageName, componentTarget.receiver)
            })
        }
    }

}
