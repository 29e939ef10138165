/*
 * Turns a token-refresh reply into a new AccessToken for subclasses. onResponse reads only the
 * first record's elements and reports a missing reply as a failure. Otherwise it merges the fresh
 * credentials with identity fields carried over from the original token before calling onToken.
 */
package de.zendedex.app.base.backend

import app.common.AppLog
import de.zendedex.app.base.backend.models.AccessToken
import de.zendedex.app.base.backend.models.Record
import de.zendedex.app.base.backend.models.RefreshToken

/**
 * now is fixed at construction, so created records when the callback was created, not when the
 * response arrived.
 */
abstract class RefreshTokenCallback(
    private val token: AccessToken, private val now: Long = System.currentTimeMillis()
) : BackendCallback<Int, RefreshToken> {

    override fun onResponse(list: List<Record<Int, RefreshToken>>?) {
        val response = list?.firstOrNull()?.elements

        // A null list, an empty list or a first record without elements all land here, and onToken
        // is then not called.
        if (response == null) {
            AppLog.debug("RefreshAccessToken", "token: token refresh failed - empty response")
            onFailure(OnOfficeEmptyResponseError())
            return
        }

        val access = response.accesstoken
        val refresh = response.refreshtoken
        // Nullable flags count only when exactly true, so a null value becomes false.
        val fullAccess = response.fullaccess == true
        val expirationDate = response.expirationDate

        onToken(
            AccessToken(
                id = token.id,
                secret = token.secret,
                accesstoken = access,
                refreshtoken = refresh,
                fullaccess = fullAccess,
                isFreeTrial = response.isFreeTrial == true,
                expirationDate = expirationDate,
                created = now,
                userId = token.userId,
                username = token.username,
                customer = token.customer,
            )
        )
    }

    abstract fun onToken(token: AccessToken)

    abstract fun onTokenUpdated()
}
