package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as Json

/**
 * JSON keys are the backend's German field names; note the capitalised "Id".
 */
data class Estate(
    @Json("Id") val id: Int,
    @Json("objektnr_extern") val immoNr: String,
    @Json("objekttitel") val title: String,
    @Json("strasse") val street: String,
    @Json("hausnummer") val number: String,
    @Json("plz") val zipCode: String,
    @Json("ort") val city: String,
    @Json("land") val country: String
)
