/*
 * Lists online attachment folders as AttachmentFolderResponse with Int ids. It uses one get action
 * whose GetAttachmentFoldersParameters is built with its defaults.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.GetAttachmentFoldersParameters

class GetAttachmentFolders(context: Context) : GenericBackendRequest<Int, AttachmentFolderResponse>(
    Int::class.java,
    AttachmentFolderResponse::class.java,
    context
) {
    /**
     * Rebuilt on each read, with no resourceId, so MultiAction's default applies.
     */
    override val action: List<MultiAction>
        get() = listOf(
            MultiAction(
                "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
                resourceType = "onlineattachmentfolders",
                parameters = GetAttachmentFoldersParameters()
            )
        )
}
