/*
 * Generic request envelope for a backend action, carrying a payload of type T under "parameters"
 * beside identifying fields.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

/**
 * timestamp defaults to Unix seconds at construction; hmac alone is mutable and can be set
 * afterwards.
 */
class Action<T>(@SerializedName("actionid") val actionId: String,
                        @SerializedName("resourceid") val resourceId: String? = "",
                        @SerializedName("resourcetype") val resourceType: String = "",
                        @SerializedName("identifier") val identifier: String = "",
                        @SerializedName("timestamp") val timestamp: Long = System.currentTimeMillis()/1000,
                        @SerializedName("hmac") var hmac: String? = null,
                        @SerializedName("parameters") val parameters: T)
