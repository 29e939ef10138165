/*
 * Fetches the Firebase Messaging token and registers it with the backend, storing it in TokenPrefs
 * once the backend confirms. init must run first, since it sets the lateinit context and
 * FirebaseMessaging fields every other method reads. fetchToken passes the token through
 * onTokenReceived to registerToken, which skips when not logged in, or when the token equals the
 * stored one unless force is set. RegisterPushCallback then reports the outcome to the optional
 * caller callback.
 */
package app.common

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import de.zendedex.app.base.backend.BackendCallback
import de.zendedex.app.base.backend.OnOfficeError
import de.zendedex.app.base.backend.RegisterPushClient
import de.zendedex.app.base.backend.models.Record
import de.zendedex.app.base.backend.models.StringResponse

object PushManager {

    private val TAG = "PushManager"

    private lateinit var applicationContext: Context

    private lateinit var firebaseMessaging: FirebaseMessaging

    class RegisterPushCallback(private val token: String, private val callback: ((Boolean) -> Unit)?): BackendCallback<Int, StringResponse> {
        override fun onResponse(data: List<Record<Int, StringResponse>>?) {
            // registration is only successful if we got only one success answer from backend
            if ((data != null) && (data.size == 1)) {
                // Success requires exactly one record whose success field equals the string
                // "success"; only then is the token persisted, so a later fetch with the same
                // token is skipped.
                val success = data[0].elements.success == "success"
                if (success) {
                    TokenPrefs.setFirebaseToken(token, applicationContext)
                }
                callback?.let { it(success) }
                AppLog.debug(TAG, "RegisterPushClient: $success")
            } else {
                callback?.let { it(false) }
                AppLog.debug(TAG, "RegisterPushClient: false")
            }
        }

        override fun onFailure(error: OnOfficeError) {
            callback?.let { it(false) }
            AppLog.debug(TAG, "RegisterPushClient: ${error.message}")
        }
    }

    private fun registerToken(token: String, force: Boolean, callback: ((Boolean) -> Unit)?) {
        AppLog.debug(TAG, "onNewToken(force: $force)")
        if (!TokenManager.isLoggedIn(applicationContext)) {
            AppLog.debug(TAG, "not logged in; skipping")
            callback?.let { it(false) }
            return
        }
        // For example, with force false and a token equal to getStoredToken, no request is sent
        // and the callback gets false, the same value as a failure.
        if (force || (token != getStoredToken())) {
            AppLog.debug(TAG, "RegisterPushClient")
            RegisterPushClient(applicationContext, token, false).execute(RegisterPushCallback(token, callback))
        } else {
            AppLog.debug(TAG, "token already registered; skipping")
            callback?.let { it(false) }
        }
    }

    private fun onTokenReceived(force: Boolean, callback: ((Boolean) -> Unit)?, token: String) {
        registerToken(token, force, callback)
    }

    private fun onTokenFailed(callback: ((Boolean) -> Unit)?, exception: Exception) {
        callback?.let { it(false) }
        AppLog.error(TAG, "unable to get token")
    }

    fun init(applicationContext: Context) {
        PushManager.applicationContext = applicationContext
        firebaseMessaging = FirebaseMessaging.getInstance()
        // Fetches once on start, without force and without a callback.
        fetchToken(false, null)
    }

    fun fetchToken(force: Boolean, callback: ((Boolean) -> Unit)?) {
        // The catch covers exceptions thrown while requesting the token; asynchronous failures
        // arrive through the failure listener instead.
        try {
            firebaseMessaging.token
                .addOnSuccessListener { token ->
                    onTokenReceived(force, callback, token)
                }
                .addOnFailureListener { e ->
                    onTokenFailed(callback, e)
                }
        } catch (e: Exception) {
            AppLog.error(TAG, "unable to get token: ${e.message}")
            callback?.let { it(false) }
        }
    }

    fun getStoredToken(): String? {
        return TokenPrefs.getFirebaseToken(applicationContext)
    }

}
