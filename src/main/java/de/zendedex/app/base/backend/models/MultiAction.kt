/*
 * Describes one action in a batched request, serialized by Gson under lowercase JSON keys. The
 * timestamp default is computed at construction in whole seconds, e.g. 12345 ms becomes 12. hmac
 * is the only mutable property and starts null, so it can be assigned after construction.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

class MultiAction(
    @SerializedName("actionid") val actionId: String,
    @SerializedName("resourceid") val resourceId: String? = "",
    @SerializedName("resourcetype") val resourceType: String = "",
    @SerializedName("identifier") val identifier: String? = "",
    @SerializedName("timestamp") val timestamp: Long = System.currentTimeMillis() / 1000,
    @SerializedName("hmac") var hmac: String? = null,
    @SerializedName("parameters") val parameters: Any
) {
    /**
     * Lists every constructor property, hmac and parameters included.
     */
    override fun toString(): String {
        return "MultiAction(actionId='$actionId', resourceId=$resourceId, resourceType='$resourceType', identifier='$identifier', timestamp=$timestamp, hmac=$hmac, parameters=$parameters)"
    }
}
