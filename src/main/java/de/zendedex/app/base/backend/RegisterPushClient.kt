/*
 * Sends pushId and an unsubscribe flag, passed through as given, to the registerdeviceforpush
 * resource in one do action. The action list is rebuilt on every access. Results are typed as
 * StringResponse elements keyed by Int.
 */
package de.zendedex.app.base.backend

import android.content.Context
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.StringResponse
import de.zendedex.app.base.backend.models.parameters.RegisterPushClientParameter

class RegisterPushClient(
    context: Context, private val pushId: String, private val unsubscribe: Boolean
) : GenericBackendRequest<Int, StringResponse>(
    Int::class.java, StringResponse::class.java, context
) {

    /**
     * One do action whose parameters carry both pushId and the unsubscribe flag; the identifier
     * is always the literal IDENTIFIER.
     */
    override val action: List<MultiAction>
        get() {
            return listOf(
                MultiAction(
                    "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                    resourceType = "registerdeviceforpush",
                    identifier = "IDENTIFIER",
                    parameters = RegisterPushClientParameter(pushId, unsubscribe)
                )
            )
        }
}
