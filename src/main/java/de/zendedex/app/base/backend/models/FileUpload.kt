/*
 * Request body holding two strings, sent under the keys data and file.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class FileUpload(
        @SerializedName("data") val data: String,
        @SerializedName("file") val file: String)
