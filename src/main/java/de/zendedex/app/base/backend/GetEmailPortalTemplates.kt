/*
 * Fetches portal request templates as EmailPortalTemplateResponse with Int ids. It uses one get
 * action on portalRequestTemplates with an EmptyParameter and leaves resourceId at MultiAction's
 * default.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.EmailPortalTemplateResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.EmptyParameter

class GetEmailPortalTemplates(context: Context) : GenericBackendRequest<Int, EmailPortalTemplateResponse>(
    Int::class.java, EmailPortalTemplateResponse::class.java, context
) {
    override val action: List<MultiAction>
        get() {
            return listOf(
                MultiAction(
                    "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
                    resourceType = "portalRequestTemplates",
                    parameters = EmptyParameter()
                )
            )
        }

}
