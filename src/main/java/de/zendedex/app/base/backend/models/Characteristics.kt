package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as FieldName

/**
 * Every field is nullable, so any styling value here may be absent.
 */
data class Characteristics(
    @FieldName("logo") val logo: String?,
    @FieldName("color") val color: String?,
    @FieldName("color2") val color2: String?,
    @FieldName("textcolorMail") val textcolorMail: String?,
    @FieldName("claim") val claim: String?,
)
