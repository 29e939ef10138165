/*
 * Maps one address configuration field from JSON; all four properties are nullable, so missing
 * keys leave them null.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class NewAddressConfigurationFieldResponse(
    @SerializedName("fieldtranslation") val fieldtranslation: String?,
    @SerializedName("fieldvalueid") val fieldvalueid: String?,
    @SerializedName("fieldvalue") val fieldvalue: String?,
    @SerializedName("fieldtype") val fieldtype: String?
)
