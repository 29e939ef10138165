package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * timestamp defaults to whole Unix seconds at construction, e.g. 1700000000999 ms gives
 * 1700000000; only hmac is mutable.
 */
class MultiAction(
    @c_2("actionid") val actionId: String,
    @c_2("resourceid") val resourceId: String? = "",
    @c_2("resourcetype") val resourceType: String = "",
    @c_2("identifier") val identifier: String? = "",
    @c_2("timestamp") val timestamp: Long = System.currentTimeMillis() / 1000,
    @c_2("hmac") var hmac: String? = null,
    @c_2("parameters") val parameters: Any
) {
    override fun toString(): String {
        return "MultiAction(actionId='$actionId', resourceId=$resourceId, resourceType='$resourceType', identifier='$identifier', timestamp=$timestamp, hmac=$hmac, parameters=$parameters)"
    }
}
