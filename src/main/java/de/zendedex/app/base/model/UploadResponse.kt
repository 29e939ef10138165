/*
 * Gson-decoded upload result: size, temporary upload id, optional cache file UUID.
 */
package de.zendedex.app.base.model

import com.google.gson.annotations.SerializedName

data class UploadResponse (
    val size: Int,
    val tmpUploadId: String,
    @SerializedName("cacheFileUuid") val cacheFileUuid: String?,
    )
