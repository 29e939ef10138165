/*
 * Looks up the assignments of one email message and decodes them as EmailLinks with String ids. It
 * sends the normalised message id together with uid, the mail API id, the folder and the identity.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.EmailLinks
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.GetEmailLinksParameter

class GetEmailLinks(
    context: Context,
    val messageId: String,
    val uid: Long?,
    val mailApiMessageId: String?,
    val folder: String,
    val emailIdentity: String
) : GenericBackendRequest<String, EmailLinks>(
    String::class.java, EmailLinks::class.java, context
) {
    override val action: List<MultiAction>
        get() {
            return listOf(
                MultiAction(
                    actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
                    resourceType = "emailassignments",
                    parameters = GetEmailLinksParameter(
                        messageId.formatMailMessageId(),
                        uid,
                        mailApiMessageId,
                        folder,
                        emailIdentity,
                    ),
                )
            )
        }
}
