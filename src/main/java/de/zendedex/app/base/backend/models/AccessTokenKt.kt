/*
 * Wraps AccessToken's validity checks with debug logging of the seconds left or passed, and
 * converts tokens to and from JSON through one lazily built Gson shared by both directions. That
 * Gson has adapters registered for Joda LocalDate, so expirationDate can be mapped.
 */
@file:JvmName("AccessTokenKt")

package de.zendedex.app.base.backend.models

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import config.TokenTimeouts
import de.zendedex.app.base.backend.typeadapters.LocalDateDeserializer
import de.zendedex.app.base.backend.typeadapters.LocalDateSerializer
import app.common.AppLog
import org.joda.time.LocalDate

private const val TAG = "AccessToken"
/**
 * Checks if auth token is still valid
 */
fun AccessToken.isAuthTokenValid(): Boolean {
    return if (isValid()) {
        // Seconds come from the millisecond gap by integer division, which truncates, e.g. 90,500
        // ms left logs 90.
        AppLog.debug(TAG, "token: Authtoken is valid for the next ${((created + TokenTimeouts.TOKEN_TIME_VALID) - System.currentTimeMillis())/1000} seconds")
        true
    } else {
        AppLog.debug(TAG,"token: Authtoken Expired before ${(System.currentTimeMillis() - (created + TokenTimeouts.TOKEN_TIME_VALID))/1000} seconds")
        false
    }
}
/**
 * Checks if refresh token is still valid
 */
fun AccessToken.isRefreshTokenValid(): Boolean {
    return if (isRefreshValid()) {
        AppLog.debug(TAG, "Refreshtoken is valid for the next ${((created + TokenTimeouts.REFRESH_TOKEN_TIME_VALID) - System.currentTimeMillis())/1000} seconds")
        true
    } else {
        AppLog.debug(TAG,"Refreshtoken Expired before ${(System.currentTimeMillis() - (created + TokenTimeouts.REFRESH_TOKEN_TIME_VALID))/1000} seconds")
        false
    }
}

/**
 * Built on first use, then reused by toAccessToken and toJson.
 */
private val ACCESS_TOKEN_GSON: Gson by lazy {
    GsonBuilder()
        .registerTypeAdapter(LocalDate::class.java, LocalDateDeserializer())
        .registerTypeAdapter(LocalDate::class.java, LocalDateSerializer())
        .create()
}

fun String.toAccessToken(): AccessToken {
    // Gson fills the fields without calling the Kotlin constructor, so a key missing from the JSON
    // can leave even a non-null property null.
    return ACCESS_TOKEN_GSON.fromJson(this, AccessToken::class.java)
}

fun AccessToken.toJson(): String {
    return ACCESS_TOKEN_GSON.toJson(this)
}
