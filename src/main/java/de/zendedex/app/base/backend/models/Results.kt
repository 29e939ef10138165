/*
 * Describes the outcome of one action: its ids, resource type, cacheability, an optional Data<U,
 * T> payload and a ResultStatus.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

/**
 * The resourceId property reads the lowercase JSON key resourceid, and data stays null when no
 * payload is present.
 */
data class Results<U, T>(
    @SerializedName("actionid") val actionid: String,
    @SerializedName("resourceid") val resourceId: String,
    @SerializedName("resourcetype") val resourcetype: String,
    @SerializedName("cacheable") val cacheable: Boolean,
    @SerializedName("identifier") val identifier: String,
    @SerializedName("data") val data: Data<U, T>?,
    @SerializedName("status") val status: ResultStatus
)
