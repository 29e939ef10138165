/*
 * Gson model of user details that maps capitalized JSON keys to fields; only mailMode is declared
 * nullable.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class UserDetail(

    @SerializedName("Name") val name: String,
    @SerializedName("Vorname") val firstname: String,
    @SerializedName("Nachname") val lastname: String,
    @SerializedName("Emailname") val emailname: String,
    @SerializedName("mailMode") val mailMode: String?
)
