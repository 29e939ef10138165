package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * mailMode is the only field here that may be null.
 */
data class UserDetail(

    @c_2("Name") val name: String,
    @c_2("Vorname") val firstname: String,
    @c_2("Nachname") val lastname: String,
    @c_2("Emailname") val emailname: String,
    @c_2("mailMode") val mailMode: String?
)
