package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * data may be null, but status is always required. U and T are passed straight through to Data.
 */
data class Results<U, T>(
    @c_2("actionid") val actionid: String,
    @c_2("resourceid") val resourceId: String,
    @c_2("resourcetype") val resourcetype: String,
    @c_2("cacheable") val cacheable: Boolean,
    @c_2("identifier") val identifier: String,
    @c_2("data") val data: Data<U, T>?,
    @c_2("status") val status: ResultStatus
)
