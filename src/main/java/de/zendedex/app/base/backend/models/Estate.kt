/*
 * Gson model of a real estate object whose German JSON keys map to English properties, for example
 * "plz" to zipCode and "ort" to city.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class Estate(
    @SerializedName("Id") val id: Int,
    @SerializedName("objektnr_extern") val immoNr: String,
    @SerializedName("objekttitel") val title: String,
    @SerializedName("strasse") val street: String,
    @SerializedName("hausnummer") val number: String,
    @SerializedName("plz") val zipCode: String,
    @SerializedName("ort") val city: String,
    @SerializedName("land") val country: String
)
