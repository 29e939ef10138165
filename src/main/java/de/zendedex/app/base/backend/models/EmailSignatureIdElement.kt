/*
 * Holds a signature's id, title and default flag, with the id read from the "id" key.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class EmailSignatureIdElement(
    @SerializedName("id")
    val signatureId: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("isdefault")
    val isDefault: Boolean,
)
