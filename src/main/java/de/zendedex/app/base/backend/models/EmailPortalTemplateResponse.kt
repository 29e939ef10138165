/*
 * Pairs an optional portal mail and an optional PDF with an integer index in one reply.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class EmailPortalTemplateResponse(
    @SerializedName("mail")
    val mail: EmailPortalMail?,
    @SerializedName("pdf")
    val pdf: EmailPortalPDF?,
    @SerializedName("index")
    val index: Int,
)
