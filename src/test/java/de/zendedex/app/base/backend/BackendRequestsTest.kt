/*
 * Runs backend request classes against a local test CRM server that CrmRule starts for each test,
 * with the device logged in as the server's seeded user. Requests report through callbacks, and
 * the tests wait by idling the main looper. Covered are lookups, token refresh and replay, error
 * mapping, push registration and the web login session.
 */
package de.zendedex.app.base.backend

import android.app.Application
import app.common.PushManager
import app.common.TokenManager
import app.common.TokenPrefs
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import config.TokenTimeouts
import de.zendedex.app.base.backend.models.toAccessToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The request classes against the CRM stand-in, as the call agent sends them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendRequestsTest {
    @get:Rule
    val rule = CrmRule()
    private val crm get() = rule.server
    private val context get() = rule.context

    /**
     * Overwrites the stored token with the server's own, changing only the creation time, secret
     * or access token, so a test can make it expired or wrong.
     */
    private fun login(created: Long = System.currentTimeMillis(), secret: String = crm.secret(), accessToken: String = crm.accessToken()) {
        val token = crm.tokenJson().toAccessToken().copy(created = created, secret = secret, accesstoken = accessToken)
        TokenManager.updateToken(token, crm.customer(), crm.username(), context, false)
    }

    private fun waitFor(done: () -> Boolean) = waitFor("an answer from the backend", done = done)

    /** Runs the request; the records on success, else the error. */
    private fun <V : Any, T : Any> Executable<V, T>.run(): Any = rule.run(this)

    private fun <V : Any, T : Any> Executable<V, T>.records() = rule.records(this)

    @Test
    fun phoneLookupFindsTheSeededContactAndNothingForAnUnknownNumber() {
        val ids = SearchPhoneNumber("+49 30 1234567", context).records().map { it.id }
        assertEquals(listOf(4711), ids)
        val contact = SearchAddressByIds(ids, context).records().single()
        assertEquals(4711, contact.id)
        assertEquals("Mustermann", contact.elements.name)

        // A number the server does not know gives an empty list, not an error.
        assertEquals(emptyList<Any>(), SearchPhoneNumber("+49 89 555000", context).records())
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheRequestReplayed() {
        // expired on the device: refreshed before sending
        val seeded = crm.accessToken()
        // Created one second longer ago than the token's validity, so the app has to refresh it
        // before sending.
        login(created = System.currentTimeMillis() - TokenTimeouts.TOKEN_TIME_VALID - 1000)
        assertEquals(3, GetUsers(context).records().size)
        val refreshed = TokenManager.loadToken(context)!!.accesstoken
        assertNotEquals(seeded, refreshed)
        assertEquals(crm.accessToken(), refreshed)

        // refused by the server (22): refreshed and sent again
        crm.expireAccessToken()
        // Records still arrive, and the stored token changes again to the server's current one.
        assertEquals(2, GetGroups(context).records().size)
        assertNotEquals(refreshed, TokenManager.loadToken(context)!!.accesstoken)
        assertEquals(crm.accessToken(), TokenManager.loadToken(context)!!.accesstoken)
    }

    @Test
    fun refusedRequestsComeBackAsTheMappedErrors() {
        // A wrong secret is mapped to the access violation error.
        login(secret = "wrong")
        assertTrue(GetGroups(context).run() is OnOfficeAccessViolationError)

        login(accessToken = "unknown")
        // With an unknown access token and a revoked refresh token the refresh fails, the mapped
        // error says so, and the user ends up logged out.
        crm.revokeRefreshToken()
        assertTrue(GetGroups(context).run() is OnOfficeRefreshTokenInvalidError)
        assertFalse(TokenManager.isLoggedIn(context))
    }

    @Test
    fun perActionErrorReachesOnFailureAsServiceError() {
        crm.failNext("groups", 1234)
        // The per-action error code reaches onFailure unchanged, in the service error's status.
        val error = GetGroups(context).run() as OnOfficeServiceError
        assertEquals(1234, error.status.errorcode)
    }

    @Test
    fun pushRegistrationStoresTheTokenOnlyOnSuccess() {
        // Firebase is initialized on the test application before the push token is read.
        FirebaseApp.initializeApp(context)
        val pushToken = FirebaseMessaging.getInstance().token.result
        var registered: Boolean? = null
        PushManager.init(context)
        // Registration happens asynchronously. The wait ends once the server has recorded the
        // registration, whose request must contain the token.
        waitFor { crm.records("registerdeviceforpush").isNotEmpty() }
        crm.records("registerdeviceforpush").single().toString().let { assertTrue(it, it.contains(pushToken)) }
        waitFor { PushManager.getStoredToken() == pushToken }

        TokenPrefs.setFirebaseToken(null, context)
        // With the stored token cleared and the next registration failing, a forced fetch reports
        // false and stores nothing.
        crm.failNext("registerdeviceforpush", 1234)
        PushManager.fetchToken(true) { registered = it }
        waitFor { registered != null }
        assertEquals(false, registered)
        assertEquals(null, PushManager.getStoredToken())
    }

    @Test
    fun loginLinkOpensAWebSessionTheServerAccepts() {
        val answers = java.util.concurrent.CopyOnWriteArrayList<Boolean?>()
        // Each call waits for its callback before the next one starts. The expected answers are:
        // not logged in, then cookies refreshed, then logged in.
        AuthorizationHelper.isUserLoggedIn(context) { answers.add(it) }
        waitFor { answers.size == 1 }
        AuthorizationHelper.refreshCookies(context) { answers.add(it) }
        waitFor { answers.size == 2 }
        AuthorizationHelper.isUserLoggedIn(context) { answers.add(it) }
        waitFor { answers.size == 3 }
        assertEquals(listOf(false, true, true), answers)
    }
}
