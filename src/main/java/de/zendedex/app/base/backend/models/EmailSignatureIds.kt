/*
 * Gson model that reads the JSON key "signature" into a list of signature id elements.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class EmailSignatureIds(
    @SerializedName("signature")
    val signatures: List<EmailSignatureIdElement>
)
