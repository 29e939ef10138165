package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as Json

/**
 * Property names equal the JSON keys; estateid is numeric, unlike the string fields.
 */
data class EstateAttachmentResponse(
    @Json("estateid") val estateid: Int,
    @Json("filetitle") val filetitle: String,
    @Json("type") val type: String
)
