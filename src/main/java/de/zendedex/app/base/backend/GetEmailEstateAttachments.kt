/*
 * Lists file attachments linked to one estate as FileAttachmentResponse with Int ids. It follows
 * the address variant but takes no offset, so no paging value is sent.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.FileAttachmentResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.GetEmailEstateAttachmentsParameters

class GetEmailEstateAttachments(
    context: Context,
    val estateId: Int,
) : GenericBackendRequest<Int, FileAttachmentResponse>(
    Int::class.java,
    FileAttachmentResponse::class.java, context
) {
    override val action: List<MultiAction>
        get() {
            return listOf(
                MultiAction(
                    actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
                    resourceId = "estate",
                    resourceType = "file",
                    parameters = GetEmailEstateAttachmentsParameters(
                        estateId,
                    ),
                )
            )
        }
}
