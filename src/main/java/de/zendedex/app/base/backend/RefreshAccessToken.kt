/*
 * Exchanges a stored AccessToken's refresh token for new credentials through one authenticate
 * action. Both execute overloads wrap the callback with getMultiBackendCall and hand it to
 * executeTokenRequest. As a result, a RefreshTokenCallback and any other BackendCallback for
 * RefreshToken records follow the same route.
 */
package de.zendedex.app.base.backend

import android.content.Context
import de.zendedex.app.base.backend.models.AccessToken
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.RefreshToken
import de.zendedex.app.base.backend.models.parameters.RefreshTokenParameter
import de.zendedex.app.android.callagent.BuildConfig

private const val TAG = "RefreshAccessToken"

class RefreshAccessToken(
    val token: AccessToken, context: Context
) :
    GenericBackendRequest<Int, RefreshToken>(Int::class.java, RefreshToken::class.java, context) {

    /**
     * Kotlin picks this overload when the argument's static type is RefreshTokenCallback; it
     * behaves the same as the override below.
     */
    fun execute(callback: RefreshTokenCallback) {
        executeTokenRequest(getMultiBackendCall(callback), context)
    }

    override fun execute(callback: BackendCallback<Int, RefreshToken>) {
        executeTokenRequest(getMultiBackendCall(callback), context)
    }

    override val action: List<MultiAction>
        get() {
            // Rebuilt on each access; it sends the stored id, refresh token and secret with the
            // app version code.
            val parameter = RefreshTokenParameter(
                token.id, token.refreshtoken, token.secret, BuildConfig.VERSION_CODE
            )
            return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:authenticate", parameters = parameter))
        }
}
