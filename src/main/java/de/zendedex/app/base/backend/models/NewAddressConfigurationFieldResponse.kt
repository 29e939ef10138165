package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so callers must handle each value being absent.
 */
data class NewAddressConfigurationFieldResponse(
    @c_2("fieldtranslation") val fieldtranslation: String?,
    @c_2("fieldvalueid") val fieldvalueid: String?,
    @c_2("fieldvalue") val fieldvalue: String?,
    @c_2("fieldtype") val fieldtype: String?
)
