/*
 * Models one customer match from an address search; Gson fills each field from the JSON key named
 * in its SerializedName annotation.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

/**
 * Only primaryEmail is declared nullable; emailaddress holds a list of addresses.
 */
data class AddressSearch(
    @field:SerializedName("customerno")
    val customerno: Int,

    @field:SerializedName("surname")
    val surname: String, // Nachname

    @field:SerializedName("firstname")
    val firstname: String, // Vorname

    @field:SerializedName("company")
    val company: String, // Firma

    @field:SerializedName("emailaddress")
    val emailaddress: List<String>, // Liste mit E-Mailadressen

    @field:SerializedName("primaryEmail")
    val primaryEmail: String? // Primäre E-Mailadresse
)
