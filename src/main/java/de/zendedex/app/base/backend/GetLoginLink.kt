/*
 * Builds a get request for a login link, with no values of its own.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.LoginLinkResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.Parameter

private const val TAG = "GetLoginLink"

class GetLoginLink(context: Context) : GenericBackendRequest<Int, LoginLinkResponse>(Int::class.java, LoginLinkResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        // Like the IMAP login request, this sends a plain Parameter and leaves the second and
        // fourth arguments null.
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", null, "loginlink", null,
                parameters = Parameter()))
    }
}
