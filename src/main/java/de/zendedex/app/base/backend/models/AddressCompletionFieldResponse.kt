/*
 * Gson model of one address-completion field, holding its id, its name, an optional type and
 * default, and an optional map of string values.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class AddressCompletionFieldResponse(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String?,
    @SerializedName("default") val default: String?,
    @SerializedName("values") val values: Map<String, String>?
)
