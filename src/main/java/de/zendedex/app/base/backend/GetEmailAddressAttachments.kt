/*
 * Lists file attachments linked to one address as FileAttachmentResponse with Int ids. offset is
 * passed to the parameters as given, null included.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.FileAttachmentResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.GetEmailAddressAttachmentsParameters

class GetEmailAddressAttachments(
    context: Context,
    val addressId: Int,
    val offset: Int?,
) : GenericBackendRequest<Int, FileAttachmentResponse>(
    Int::class.java,
    FileAttachmentResponse::class.java, context
) {
    override val action: List<MultiAction>
        get() {
            return listOf(
                MultiAction(
                    actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
                    resourceId = "address",
                    resourceType = "file",
                    parameters = GetEmailAddressAttachmentsParameters(
                        addressId,
                        offset,
                    ),
                )
            )
        }
}
