/*
 * Checks and renews a web session that is kept as one SMART_SESSION cookie value in TokenPrefs. To
 * check it, a throwaway OkHttp cookie jar attaches the stored value to a GET on the backend auth
 * URL, and a body of exactly "1" means logged in. A new session comes from a login link fetched
 * through GetLoginLink. That link is opened either with OkHttp, whose jar saves the returned
 * cookie, or in a WebView, whose CookieManager is read once the page finishes. Every network
 * result arrives asynchronously, so callers learn the outcome only through their callbacks.
 */
package de.zendedex.app.base.backend

import android.app.Activity
import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import app.common.AppLog
import app.common.AppWebViewClient
import app.common.TokenPrefs
import app.common.withContext

import de.zendedex.app.base.backend.models.LoginLinkResponse
import de.zendedex.app.base.backend.models.Record
import de.zendedex.app.base.model.Cookies

import java.io.IOException

object AuthorizationHelper {

    val TAG = "WEBVIEW AUTHORIZATION"

    /**
     * Each call builds a fresh client whose jar sends only the given session cookie. The jar
     * ignores cookies in responses, so this check never changes the stored session. An IO failure
     * calls connectionError and then isLoggedIn(false). A null callback still sends the request
     * but drops the result.
     */
    private fun getAuthorizationWithCookies(context: Context, cookies: Cookies, callback: AuthorizedCallback?) {
        val cookieJar = object: CookieJar {
            // Returns the same single cookie for every URL the client requests, including redirect
            // targets. Its domain comes from getCookieDomain.
            override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
                val cookieList = mutableListOf<Cookie>()
                val smartSessionCookie = Cookie.Builder()
                        .domain(getCookieDomain(context))
                        .path("/")
                        .name("SMART_SESSION")
                        .value(cookies.sessionCookie)
                        .httpOnly()
                        .secure()
                        .build()
                cookieList.add(smartSessionCookie)
                AppLog.debug(TAG, "Cookielist: ${cookieList.map { it.name() }}")
                return cookieList
            }

            override fun saveFromResponse(url: HttpUrl, cookies: MutableList<Cookie>) {
            }
        }

        with (OkHttpClient().newBuilder().cookieJar(cookieJar)) {
            // Runs on the builder before build(), so whatever it configures carries into this
            // client.
            withContext(this, context)
            val client = build()
            val request = Request.Builder().url(getBackendAuthUrl(context)).get().build()
            AppLog.debug(TAG, "Loading URL: ${getBackendAuthUrl(context)}")
            // enqueue returns at once, and the callback runs later on an OkHttp worker thread.
            client.newCall(request).enqueue(object: Callback {
                override fun onFailure(call: Call, e: IOException) {
                    AppLog.debug(TAG, "Exception in calling ${getBackendAuthUrl(context)}: ${e.message}")
                    callback?.connectionError()
                    callback?.isLoggedIn(false)
                }

                override fun onResponse(call: Call, response: Response) {
                    // string() reads the whole body and closes it, which frees the connection.
                    val resultString = response.body()?.string()
                    AppLog.debug(TAG, "Response from ${getBackendAuthUrl(context)}: $resultString")
                    // Only an exact match counts: a body of "1" gives true, while "0", "1\n", an
                    // empty body or an error page all give false.
                    callback?.isLoggedIn(resultString == "1")
                }
            })
        }
    }

    /**
     * Removes every WebView cookie, not only the session, and leaves the value stored in
     * TokenPrefs untouched. API 22 and newer use the asynchronous removal plus flush to persist
     * it; older versions go through CookieSyncManager.
     */
    fun clearCookies(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncMgr = CookieSyncManager.createInstance(context)
            cookieSyncMgr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMgr.stopSync()
            cookieSyncMgr.sync()
        }
    }

    /**
     * A null context does nothing, and the callback is then never called.
     */
    fun getAuthorized(context: Context?, callback: AuthorizedCallback?) {
        context?.let {
            val cookies = TokenPrefs.getSessionCookies(it)
            getAuthorizationWithCookies(it, cookies, callback)
        }
    }

    /**
     * Swaps the default base prefix for the configured web base, so the path stays the same on any
     * server. The replaced prefix ends in "/", so the configured base must too, or the path would
     * run straight into the host.
     */
    internal fun getBackendAuthUrl(context: Context): String {
        return "https://portal.crm.example/mobile/app/AppMobileIsAuthenticated.php".replace("https://portal.crm.example/", TokenPrefs.getWebBase(context))
    }

    internal fun getCookieDomain(context: Context): String {
        // With the default web base a fixed default domain is used; any other base goes through
        // TokenPrefs.getHost.
        val trimmedBase = if (TokenPrefs.getWebBase(context) != "https://portal.crm.example/") TokenPrefs.getHost(TokenPrefs.getWebBase(context)) else "crm.example"
        // Drops a port, so "host:8443" becomes "host", because a cookie domain carries no port.
        val domain = trimmedBase.split(":").first()
        AppLog.debug(TAG, "getCookieDomain: $domain")
        return domain
    }

    /**
     * Parses a Cookie header by splitting on spaces. For "a=1; SMART_SESSION=xyz; b=2" the token
     * "SMART_SESSION=xyz;" loses its ";" and its prefix, leaving "xyz". If several tokens match,
     * the last one wins. Null input, or input with no matching token, returns null.
     */
    fun handleCookies(cookieString: String?) : Cookies? {
        // Logs only whether a string arrived, never the cookie values.
        AppLog.debug(TAG, "Received cookie String: ${if (cookieString == null) "null" else "<hidden>"}")
        var smartSessionCookie : String? = null

        if (cookieString == null) return null

        for (cookie in cookieString.split(" ")) {
            if (cookie.contains("SMART_SESSION")) {
                smartSessionCookie = cookie.replace(";", "").replace("SMART_SESSION=", "")
            }
        }

        return if (smartSessionCookie != null) Cookies(smartSessionCookie) else null
    }

    /**
     * Runs the same check as getAuthorizationWithCookies but reports three states. A null result
     * means an IO failure, so callers can tell a network error apart from being logged out.
     */
    fun isUserLoggedIn(context: Context, callback: (Boolean?) -> Unit) {
        val cookies = TokenPrefs.getSessionCookies(context)
        val cookieJar = object: CookieJar {
            override fun loadForRequest(url: HttpUrl): List<Cookie> {
                val cookieList = mutableListOf<Cookie>()
                val smartSessionCookie = Cookie.Builder()
                        .domain(getCookieDomain(context))
                        .path("/")
                        .name("SMART_SESSION")
                        .value(cookies.sessionCookie)
                        .httpOnly()
                        .secure()
                        .build()
                cookieList.add(smartSessionCookie)
                AppLog.debug(TAG, "Checking ${getBackendAuthUrl(context)} with cookies: ${cookieList.map { it.name() }}")
                return cookieList
            }

            override fun saveFromResponse(url: HttpUrl, cookies: MutableList<Cookie>) {
            }
        }

        with (OkHttpClient().newBuilder().cookieJar(cookieJar)) {
            withContext(this, context)
            val client = build()
            val request = Request.Builder().url(getBackendAuthUrl(context)).get().build()
            client.newCall(request).enqueue(object: Callback {
                override fun onFailure(call: Call, e: IOException) {
                    AppLog.debug(TAG, "Exception in calling ${getBackendAuthUrl(context)}: ${e.message}")
                    callback(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    val resultString = response.body()?.string()
                    // The callback runs before the log line, so any log output follows the
                    // caller's reaction.
                    callback(resultString == "1")
                    AppLog.debug(TAG, "Response from ${response.request().url()}: $resultString")

                }
            })
        }
    }

    /**
     * Fetches a login link, then opens it with a jar that stores only a new SMART_SESSION. The
     * callback gets true for any HTTP response, whatever its status, and false on an IO failure or
     * when the login link can't be fetched.
     */
    fun refreshCookies(context: Context, callback: ((Boolean?) -> Unit)? = null) {
        AppLog.debug(TAG, "Refreshing Cookies")
        val getLinks = GetLoginLink(context)
        getLinks.execute(object : BackendCallback<Int, LoginLinkResponse> {
            override fun onResponse(result: List<Record<Int, LoginLinkResponse>>?) {
                // Exactly one record is accepted. With a null, empty or longer result nothing
                // happens, and the callback is not invoked at all.
                if (result != null && result.size == 1) {
                    AppLog.debug(TAG, "Received Login Link: ${result[0].elements.loginLink}")
                    val cookieJar = object: CookieJar {
                        // OkHttp can call this for each hop of a redirect chain, so a later hop's
                        // cookie overwrites an earlier one. Within one response the last
                        // SMART_SESSION wins. The value "deleted" is never stored.
                        override fun saveFromResponse(url: HttpUrl, cookies: MutableList<Cookie>) {
                            var sessionCookie: String? = null
                            for (cookie in cookies) {
                                if (cookie.name() == "SMART_SESSION") {
                                    sessionCookie = cookie.value()
                                }
                            }
                            if (sessionCookie != null && sessionCookie != "deleted") {
                                TokenPrefs.setSessionCookie(Cookies(sessionCookie), context)
                                AppLog.debug(TAG, "Storing Cookie: ${Cookies(sessionCookie)}")
                            }
                        }

                        // The login link is opened without sending any cookie, so no old session
                        // goes along with it.
                        override fun loadForRequest(url: HttpUrl): List<Cookie> {
                            return ArrayList()
                        }
                    }


                    with (OkHttpClient().newBuilder().cookieJar(cookieJar)) {
                        withContext(this, context)
                        val client = build()
                        val loginRequest = Request.Builder().url(result[0].elements.loginLink).get().build()
                        client.newCall(loginRequest).enqueue(object: Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                callback?.invoke(false)
                            }

                            override fun onResponse(call: Call, response: Response) {
                                // The body is not needed, and closing it releases the connection.
                                // Any status counts as success here.
                                response.body()?.close()
                                callback?.invoke(true)
                            }

                        })
                    }
                }
            }

            override fun onFailure(error: OnOfficeError) {
                callback?.invoke(false)
            }

        })
    }

    /**
     * A null activity reports isLoggedIn(false) at once. Otherwise the work is posted to the
     * WebView's thread, the login link is fetched and loaded, and every finished page is scanned
     * for a session. If fetching the link fails, only connectionError is called.
     */
    fun refreshWebViewLogin(activity: Activity?, webView: WebView, authorizedCallback: AuthorizedCallback) {
        if (activity == null) {
            authorizedCallback.isLoggedIn(false)
            return
        }

        AppLog.debug(TAG, "refreshWebViewLogin")

        webView.post {
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = object : AppWebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    AppLog.debug(TAG, "Loading Page " + url + " finished!")
                    // A page without a SMART_SESSION cookie stores nothing and triggers no check,
                    // so the callback stays silent for that page.
                    val cookies = handleCookies(CookieManager.getInstance().getCookie(url))
                    if (cookies != null) {
                        TokenPrefs.setSessionCookie(cookies, activity)
                        // Stores the cookie first and then verifies it against the auth URL, so
                        // the stored value is replaced even if the check later fails.
                        getAuthorizationWithCookies(activity, cookies, authorizedCallback)
                    }
                }

                // Only the login link is loaded; any further navigation is blocked
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return true
                }
            }

            val getLinks = GetLoginLink(activity)
            getLinks.execute(object : BackendCallback<Int, LoginLinkResponse> {
                override fun onResponse(result: List<Record<Int, LoginLinkResponse>>?) {
                    if (result != null && result.size == 1) {
                        webView.loadUrl(result[0].elements.loginLink)
                        AppLog.debug(TAG, "Received Login Link: ${result[0].elements.loginLink}")
                    } else {
                        authorizedCallback.connectionError()
                    }
                }

                override fun onFailure(error: OnOfficeError) {
                    authorizedCallback.connectionError()
                }

            })
        }
    }

    /**
     * Drops every earlier WebView cookie, then sets only the session cookie. The cookie's URL and
     * its Domain attribute are both the bare value from getCookieDomain.
     */
    fun setWebViewCookies(context: Context, cookies: Cookies) {
        AppLog.debug(TAG, "Setting WebViewCookies: $cookies")
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeAllCookie()
        cookieManager.setCookie(getCookieDomain(context), "SMART_SESSION=${cookies.sessionCookie}; Domain=${getCookieDomain(context)}")
    }
}
