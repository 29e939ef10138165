/*
 * Gson model of display characteristics, namely the logo, two colors, the mail text color and the
 * claim, all optional strings.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class Characteristics(
    @SerializedName("logo") val logo: String?,
    @SerializedName("color") val color: String?,
    @SerializedName("color2") val color2: String?,
    @SerializedName("textcolorMail") val textcolorMail: String?,
    @SerializedName("claim") val claim: String?,
)
