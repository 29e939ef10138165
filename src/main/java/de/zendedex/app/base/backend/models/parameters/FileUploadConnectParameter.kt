/*
 * Collects the fields that tie an uploaded temporary file, named by tmpUploadId, to a related
 * record, along with its title, file, module, kind and free text.
 */
package de.zendedex.app.base.backend.models.parameters

class FileUploadConnectParameter(
    tmpUploadId: String,
    relatedRecordId: Int?,
    art: String?,
    title: String = "",
    file: String = "",
    freetext: String? = null,
    documentAttribute: String? = null,
    module: String = ""
) : Parameter() {
    init {
        addNonNull("tmpUploadId", tmpUploadId)
        // title, file and module default to empty strings rather than null, unlike freetext and
        // documentAttribute.
        addNonNull("title", title)
        addNonNull("file", file)
        addNonNull("freetext", freetext)
        addNonNull("documentAttribute", documentAttribute)
        addNonNull("module", module)
        addNonNull("Art", art)
        addNonNull("relatedRecordId", relatedRecordId)
    }
}
