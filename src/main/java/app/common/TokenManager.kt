/*
 * Keeps the current AccessToken in memory, backed by the values TokenPrefs stores. loadToken fills
 * the cache from preferences unless a cached token exists and no reload is forced. updateToken
 * writes through TokenPrefs and then reloads, and clearToken wipes both the cache and the stored
 * values. When inBackground is set, login and logout are also broadcast through TokenBroadcaster.
 */
package app.common

import android.content.Context
import de.zendedex.app.base.backend.models.AccessToken

object TokenManager {
    var token: AccessToken? = null
        private set

    /**
     * Does nothing unless a non-blank access token is cached or stored, so repeated calls
     * broadcast logout at most once.
     */
    fun clearToken(context: Context, inBackground: Boolean) {
        val token = loadToken(context)
        if (!token?.accesstoken.isNullOrBlank()) {
            this.token = null
            TokenPrefs.clearToken(context)
            AppLog.debug("TokenManager", "token: token cleared")
            if (inBackground) {
                TokenBroadcaster.broadcastLogout(context)
            }
        }
    }

    fun loadToken(context: Context, forceReload: Boolean = false): AccessToken? {
        if (!forceReload && token != null) {
            return token;
        }
        // An empty stored access token means logged out and also drops any cached value.
        if (TokenPrefs.getString(context, "SHARED_PREF_TOKEN").isEmpty()) {
            token = null
            return null
        }
        // Arguments are positional, so their order must match the AccessToken constructor.
        token = AccessToken(
            TokenPrefs.getString(context, "SHARED_PREF_TOKEN_CLIENT_ID"),
            TokenPrefs.getString(context, "SHARED_PREF_TOKEN_SECRET"),
            TokenPrefs.getString(context, "SHARED_PREF_TOKEN"),
            TokenPrefs.getString(context, "SHARED_PREF_REFRESH_TOKEN"),
            TokenPrefs.getBoolean(context, "SHARED_PREF_TOKEN_FULL_ACCESS"),
            TokenPrefs.getBoolean(context, "SHARED_PREF_TOKEN_IS_FREE_TRIAL"),
            TokenPrefs.getDate(context, "SHARED_PREF_EXPIRATION_DATE"),
            TokenPrefs.getLong(context, "SHARED_PREF_TOKEN_CREATED"),
            TokenPrefs.getInt(context, "SHARED_PREF_USER_ID"),
            TokenPrefs.getString(context, "SHARED_PREF_USER_NAME"),
            TokenPrefs.getString(context, "SHARED_CUSTOMER")
        )
        return token
    }

    /**
     * Reads preferences directly, not the cached token.
     */
    fun getUserName(context: Context): String {
        return TokenPrefs.getString(context, "SHARED_PREF_USER_NAME")
    }

    fun reloadToken(context: Context) {
        loadToken(context, true)
    }

    fun isLoggedIn(context: Context): Boolean {
        val token = loadToken(context)
        return !token?.accesstoken.isNullOrBlank()
    }

    fun requestTokens(context: Context) {
        TokenBroadcaster.requestTokens(context);
    }

    fun updateToken(
        accessToken: AccessToken,
        customer: String?,
        userName: String?,
        context: Context,
        inBackground: Boolean
    ) {
        // Skips all work when the token equals the cached one by == and the username matches.
        if (!(accessToken == token && userName == token?.username)) {
            TokenPrefs.saveToken(context, accessToken, userName, customer)
            // Reloaded from preferences, so a blank userName or customer keeps the earlier stored
            // value, because saveToken skips blanks.
            val token = loadToken(context, true)
            if (token != null) {
                AppLog.debug("TokenManager", "token: token updated")
                AppLog.debug("TokenManager", token.print())
                if (inBackground) {
                    TokenBroadcaster.broadcastLogin(
                        context,
                        token,
                        token.customer,
                        token.username
                    )
                }
                this.token = token
            } else {
                AppLog.debug("TokenManager", "token: update failed")
                this.token = null
            }
        }
    }
}
