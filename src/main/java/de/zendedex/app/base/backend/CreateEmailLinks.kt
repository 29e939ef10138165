/*
 * Sends one do action on the emailassignments resource that links a mail message to one address id
 * and one estate id. The message is identified by its message id, uid or API mail message id,
 * together with a folder and an email identity. The response type is Void.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.CreateEmailLinksParameter

class CreateEmailLinks(
    context: Context, val messageId: String?,
    val uid: Long?,
    val apiMailMessageId: String?,
    val folder: String,
    val emailIdentity: String,
    val addressId: Int,
    val estateId: Int,
) : GenericBackendRequest<String, Void>(String::class.java, Void::class.java, context) {
    /**
     * All three message identifiers are nullable and are passed on unchanged, and nothing here
     * checks that at least one of them is set.
     */
    override val action: List<MultiAction> get() {
        val params = CreateEmailLinksParameter(
            messageId = messageId,
            uid = uid,
            apiMailMessageId = apiMailMessageId,
            folder = folder,
            emailIdentity = emailIdentity,
            addressId = addressId,
            estateId = estateId
        )

        return listOf(
            MultiAction(
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                resourceType = "emailassignments",
                parameters = params
            )
        )
    }
}
