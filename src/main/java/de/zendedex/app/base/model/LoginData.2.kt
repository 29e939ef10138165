package de.zendedex.app.base.model

import com.google.gson.GsonBuilder

/**
 * Built on first use and shared by both conversions below.
 */
private val LOGIN_DATA_GSON by lazy { GsonBuilder().create() }

fun LoginData.toJson() : String  {
    val raw =  LOGIN_DATA_GSON.toJson(this)
    return raw
}

fun String.toLoginData() : LoginData  {
    return LOGIN_DATA_GSON.fromJson(this, LoginData::class.java)
}
