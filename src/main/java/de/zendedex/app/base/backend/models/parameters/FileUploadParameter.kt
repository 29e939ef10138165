/*
 * Carries an upload's data string with an optional temporary upload id, file name, module, related
 * record, kind and title.
 */
package de.zendedex.app.base.backend.models.parameters

class FileUploadParameter(
    data: String,
    tmpUploadId: String?,
    file: String?,
    module: String?,
    relatedRecordId: Int?,
    // "Art"
    art: String?,
    title: String?,
) : Parameter() {
    init {
        // data is the only required argument, and every other argument is nullable.
        addNonNull("data", data)
        addNonNull("file", file)
        addNonNull("tmpUploadId", tmpUploadId)
        addNonNull("module", module)
        addNonNull("relatedRecordId", relatedRecordId)
        addNonNull("Art", art)
        addNonNull("title", title)
    }
}
