/*
 * Links a temporary file id to a record in the given module through a do action on the uploadfile
 * resource, using the given id as the resource id. An optional kind and free text are also sent.
 * Like the plain upload request, it expects a FileUploadResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.FileUploadResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.FileUploadConnectParameter

// request for creating a file connection to another resource
class CreateFileUploadConnect(
    val id: String,
    val tmpId: String,
    val fileTitle: String,
    val relatedRecordId: Int? = null,
    val kind: String? = null,
    val module: String,
    val freeText: String? = null,
    context: Context,
) : GenericBackendRequest<String, FileUploadResponse>(String::class.java, FileUploadResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        // fileTitle fills two consecutive positional slots, so both receive the same value, and
        // module is passed by name after the positional arguments.
        val parameter = FileUploadConnectParameter(
            tmpId,
            relatedRecordId,
            kind,
            fileTitle,
            fileTitle,
            freeText,
            module = module
        )

        return listOf(
            MultiAction(
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                resourceType = "uploadfile",
                resourceId = id,
                parameters = parameter
            )
        )
    }
}
