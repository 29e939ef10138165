/*
 * Lists online storage file attachments for one folder as EmailRemoteAttachment items with Int
 * ids. The folder is chosen by the folderId sent in the parameters, not by the action's
 * resourceId, which is left at its default.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.EmailRemoteAttachment
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.GetAttachmentParameters

class GetAttachments(context: Context, val folderId: String) : GenericBackendRequest<Int, EmailRemoteAttachment>(
    Int::class.java,
    EmailRemoteAttachment::class.java,
    context
) {
    override val action: List<MultiAction>
        get() = listOf(
            MultiAction(
                "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
                resourceType = "onlinestoragefileattachments",
                parameters = GetAttachmentParameters(folderId)
            )
        )
}
