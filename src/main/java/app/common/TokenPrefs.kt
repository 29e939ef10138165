/*
 * Reads and writes one private SharedPreferences file holding the session token, cookies, push
 * token, overlay position and backend addresses. The file is opened on first use and cached for
 * every later call, whatever context is passed. Getters fall back to fixed defaults. All writes
 * use apply, so they update memory at once and reach disk asynchronously. saveToken and clearToken
 * write the key set that TokenManager.loadToken reads back.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences
import de.zendedex.app.base.backend.models.AccessToken
import de.zendedex.app.base.model.Cookies
import org.joda.time.LocalDate

object TokenPrefs {
    private val lock = Object()

    /**
     * Set once by getPreferences and never reset.
     */
    private var prefs: SharedPreferences? = null

    fun getApiUrl(context: Context): String {
        // The base URL ends with a slash and the path is appended directly, so a stored path
        // should have no leading slash.
        return getBaseUrl(context) + getApiPath(context)
    }

    fun getApiPath(context: Context): String {
        return getBackendPath(context)
    }

    fun getBaseUrl(context: Context): String {
        return "https://${getBackendEndpoint(context)}/"
    }

    fun getBoolean(context: Context, key: String, defaultValue: Boolean = false): Boolean {
        return getPreferences(context).getBoolean(key, defaultValue)
    }

    fun isCallAgentDeactivated(context: Context): Boolean {
        return getBoolean(context, "SHARED_PREF_CALL_AGENT_DEACTIVATED")
    }
    fun getSessionCookies(context: Context?): Cookies {
        return if (context == null) {
            Cookies("")
        } else {
            Cookies(getString(context, "SHARED_PREF_SESSION_COOKIE"))
        }
    }

    fun getFirebaseToken(context: Context): String? {
        return getPreferences(context).getString("SHARED_PREF_FIREBASE_TOKEN", null)
    }

    fun getInt(context: Context, key: String): Int {
        return getPreferences(context).getInt(key, 0)
    }

    /**
     * Expects the ISO text that saveToken writes; an empty value gives null, and text that Joda
     * cannot parse throws.
     */
    fun getDate(context: Context, key: String): LocalDate? {
        val value = getString(context, key)
        return if (value.isEmpty()) null else LocalDate.parse(value)
    }

    fun getLong(context: Context, key: String): Long {
        return getPreferences(context).getLong(key, 0L)
    }

    fun getOverlayPositionY(context: Context): Int {
        // Returns -1 when no position has been saved.
        return getPreferences(context).getInt("SHARED_PREF_OVERLAY_POSITION_Y", -1)
    }

    fun getString(context: Context, key: String, default: String = ""): String {
        return getPreferences(context).getString(key, default) ?: default
    }

    private fun getPreferences(context: Context): SharedPreferences {
        // The lock guards only the first creation; the context from the first call decides which
        // SharedPreferences is kept.
        synchronized(lock) {
            if (prefs == null) {
                prefs = context.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)
            }
        }
        return prefs!!
    }

    fun getBackendEndpoint(context: Context): String {
        return getPreferences(context).getString("SHARED_PREF_BACKEND_ENDPOINT", null)
            ?: "api.backend.example"
    }

    fun getBackendPath(context: Context): String {
        return getPreferences(context).getString("SHARED_PREF_BACKEND_PATH", null)
            ?: "api/stable/api.php"
    }

    fun getWebBase(context: Context): String {
        return getPreferences(context).getString("SHARED_PREF_WEB_BASE", null)
            ?: "https://web.backend.example/"
    }

    fun getHost(string: String): String {
        return string.substringAfter("://").removeSuffix("/")
    }

    fun setCallAgentDeactivated(value: Boolean, context: Context) {
        edit(
            context
        ).putBoolean("SHARED_PREF_CALL_AGENT_DEACTIVATED", value).apply()
    }

    fun setSessionCookie(value: Cookies?, context: Context) {
        // A null Cookies stores null, which SharedPreferences treats as removing the key, so
        // getSessionCookies then reads the empty default.
        edit(context).putString("SHARED_PREF_SESSION_COOKIE", value?.sessionCookie).apply()
    }

    fun setFirebaseToken(value: String?, context: Context) {
        if (value == null) {
            edit(context).remove("SHARED_PREF_FIREBASE_TOKEN").apply()
        } else {
            edit(context).putString("SHARED_PREF_FIREBASE_TOKEN", value).apply()
        }
    }

    fun setOverlayPositionY(value: Int, context: Context) {
        edit(context).putInt("SHARED_PREF_OVERLAY_POSITION_Y", value).apply()
    }

    private fun edit(context: Context): SharedPreferences.Editor {
        return getPreferences(context).edit()
    }

    fun saveToken(context: Context, accessToken: AccessToken, username: String?, customer: String?) {
        edit(context).run {
            putString("SHARED_PREF_TOKEN", accessToken.accesstoken)
            putString("SHARED_PREF_REFRESH_TOKEN", accessToken.refreshtoken)
            putString("SHARED_PREF_TOKEN_SECRET", accessToken.secret)
            putString("SHARED_PREF_TOKEN_CLIENT_ID", accessToken.id)
            putLong("SHARED_PREF_TOKEN_CREATED", accessToken.created)
            putBoolean("SHARED_PREF_TOKEN_FULL_ACCESS", accessToken.fullaccess)
            putBoolean("SHARED_PREF_TOKEN_IS_FREE_TRIAL", accessToken.isFreeTrial)
            // Stored as the date's text or as empty, the two forms getDate accepts.
            putString("SHARED_PREF_EXPIRATION_DATE", accessToken.expirationDate?.toString() ?: "")
            putInt("SHARED_PREF_USER_ID", accessToken.userId)
            // A blank or null username or customer leaves the previously stored value in place.
            if (username != null && username.trim().isNotBlank()) {
                putString("SHARED_PREF_USER_NAME", username)
            }
            if (customer != null && customer.trim().isNotBlank()) {
                putString("SHARED_CUSTOMER", customer)
            }
            apply()
        }
    }


    /**
     * Overwrites most keys rather than removing them; the empty access token is what makes
     * loadToken and isLoggedIn report logged out.
     */
    fun clearToken(context: Context) {
        edit(context).run {
            putString("SHARED_PREF_TOKEN", "")
            putString("SHARED_PREF_TOKEN_SECRET", "")
            putString("SHARED_PREF_TOKEN_CLIENT_ID", "")
            putString("SHARED_PREF_REFRESH_TOKEN", "")
            putLong("SHARED_PREF_TOKEN_CREATED", 0)
            putBoolean("SHARED_PREF_TOKEN_FULL_ACCESS", false)
            putBoolean("SHARED_PREF_TOKEN_IS_FREE_TRIAL", false)
            putString("SHARED_PREF_EXPIRATION_DATE", "")
            putString("SHARED_PREF_USER_NAME", null)
            putString("SHARED_CUSTOMER", null)
            // Stored as -1 here, while getInt defaults to 0 when the key is absent.
            putInt("SHARED_PREF_USER_ID", -1)
            apply()
        }
    }

}
