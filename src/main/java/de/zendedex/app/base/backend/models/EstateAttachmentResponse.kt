/*
 * Gson model that ties an attachment's file title and type to an estate through its id.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class EstateAttachmentResponse(
    @SerializedName("estateid") val estateid: Int,
    @SerializedName("filetitle") val filetitle: String,
    @SerializedName("type") val type: String
)
