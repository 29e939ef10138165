/*
 * Sends file data as a do action on the uploadfile resource, addressed by the given id as the
 * resource id. The optional temp id, file name, module, related record id, art and title travel
 * inside the parameter, and any of them left at its default is passed as null. The response is
 * typed as FileUploadResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.FileUploadResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.FileUploadParameter

class CreateFileUpload(
    val id: String,
    val data: String,
    val tempId: String? = null,
    val fileName: String? = null,
    private val module: String? = null,
    private val relatedRecordId: Int? = null,
    private val art: String? = null,
    private val title: String? = null,
    context: Context,
) : GenericBackendRequest<String, FileUploadResponse>(String::class.java, FileUploadResponse::class.java, context) {
    /**
     * The id never enters the parameter and is used only as resourceId.
     */
    override val action: List<MultiAction> get() {
        val parameter = FileUploadParameter(data, tempId, fileName, module, relatedRecordId, art, title)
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
