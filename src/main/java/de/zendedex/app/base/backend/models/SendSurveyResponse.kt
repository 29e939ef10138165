/*
 * Gson maps a JSON reply with a success string and pdfid into this model.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class SendSurveyResponse(
    @SerializedName("success")
    val success: String,
    @SerializedName("pdfid")
    val pdfId: String
)
