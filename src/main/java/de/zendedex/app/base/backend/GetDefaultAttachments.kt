/*
 * Fetches the default attachments for one resource id, decoded as an array of
 * TemplateAttachmentResponse with String ids.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.TemplateAttachmentResponse
import de.zendedex.app.base.backend.models.parameters.Parameter

class GetDefaultAttachments(
    context: Context,
    val resourceId: String
) : GenericBackendRequest<String, Array<TemplateAttachmentResponse>>(
    String::class.java,
    Array<TemplateAttachmentResponse>::class.java,
    context
) {
    override val action: List<MultiAction>
        get() = listOf(
            MultiAction(
                "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
                resourceId = resourceId,
                resourceType = "defaultAttachments",
                parameters = Parameter()
            )
        )
}
