/*
 * Wraps the single registryvalue string from a JSON response.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class RegistryKeyResponse(
    @SerializedName("registryvalue") val registryvalue: String
)
