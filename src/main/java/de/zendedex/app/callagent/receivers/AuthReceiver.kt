/*
 * Keeps the stored login state in step with login and logout broadcasts. The action is matched by
 * its suffix only, so any prefix is accepted. On logout it clears the token, the call log database
 * and all notifications. On login it stores the token with customer and username, stores
 * credentials when they are sent, and then tells CallLogManager's listeners. Any exception is only
 * logged, so a malformed broadcast ends the receiver quietly.
 */
package de.zendedex.app.callagent.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.callagent.notify.CallLogManager
import app.callagent.notify.CallNotifier
import app.common.AppLog
import app.common.EncryptedPrefs
import app.common.TokenManager
import de.zendedex.app.base.backend.models.toAccessToken
import de.zendedex.app.base.model.toLoginData
import di.CallAgentComponent

class AuthReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Both parameters are nullable in this override, and nothing can be done without either of
        // them.
        if (context == null || intent == null) return
        AppLog.debug("AuthReceiver", "received token broadcast: ${intent.action}")

        try {
            if (intent.action != null) {
                when {
                    intent.action!!.endsWith(".action.logged.out") -> {
                        TokenManager.clearToken(context, false)
                        val repository = CallAgentComponent.of(context).callLogRepository
                        repository.clearDatabaseAsync()
                        CallNotifier.cancelAllNotifications(context)
                    }
                    intent.action!!.endsWith(".action.logged.in") -> {
                        val accessToken = intent.getStringExtra("extra.token.json")
                            ?.toAccessToken()
                        if (accessToken != null) {
                            TokenManager.updateToken(
                                accessToken,
                                intent.getStringExtra("extra.customer"),
                                intent.getStringExtra("extra.username"),
                                context,
                                false
                            )
                        } else {
                            // A login broadcast whose token extra is absent or converts to null
                            // clears any earlier token instead of keeping it.
                            TokenManager.clearToken(context, false)
                        }

                        val loginData = intent
                            .getStringExtra("extra.credentials.json")
                            ?.toLoginData()
                        // Credentials are optional; when they are absent, the login data saved
                        // earlier stays as it was.
                        if (loginData != null) {
                            EncryptedPrefs.saveLoginData(context, loginData)
                        }

                        // This runs after the token and credentials are stored, so listeners see
                        // the new login state.
                        CallLogManager.getInstance(context).notifyListeners()
                    }

                }
            }
        } catch (e: Exception) {
            AppLog.debug("AuthReceiver", "error: ${e.message}")
        }
    }
}
