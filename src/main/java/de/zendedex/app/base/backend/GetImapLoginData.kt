/*
 * Builds a get request for IMAP login data, with a plain Parameter and no resource id.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.ImapLoginResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.Parameter

class GetImapLoginData(context: Context) : GenericBackendRequest<String, ImapLoginResponse>(String::class.java, ImapLoginResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        // Sends a plain Parameter instance, not the EmptyParameter that the estate category
        // request uses.
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", null, "imaplogin", null,
                parameters = Parameter()))
    }
}
