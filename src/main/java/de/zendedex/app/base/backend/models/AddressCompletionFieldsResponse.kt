/*
 * Gson model that groups a named list of address-completion field descriptions.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class AddressCompletionFieldsResponse(
    @SerializedName("name") val name: String,
    @SerializedName("fields") val fields: List<AddressCompletionFieldResponse>
)
