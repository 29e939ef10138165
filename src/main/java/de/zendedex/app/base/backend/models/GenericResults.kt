package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

/**
 * One action's result when the record types are not known: the non-generic twin of Results.
 */
data class GenericResults(
    @SerializedName("actionid") val actionid: String,
    @SerializedName("resourceid") val resourceId: String,
    @SerializedName("resourcetype") val resourcetype: String,
    @SerializedName("cacheable") val cacheable: Boolean,
    @SerializedName("identifier") val identifier: String,
    @SerializedName("data") val data: GenericData?,
    @SerializedName("status") val status: ResultStatus
)
