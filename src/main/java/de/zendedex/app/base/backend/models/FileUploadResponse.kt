/*
 * Maps an upload result; the JSON key filesize is read into size, while cacheFileUuid and success
 * may be null.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class FileUploadResponse(
        @SerializedName("filesize") val size: Int,
        @SerializedName("tmpUploadId") val tmpUploadId: String,
        @SerializedName("cacheFileUuid") val cacheFileUuid: String?,
        @SerializedName("success") val success: String?
)
