package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * registryvalue is a non-null String, and data class equality compares only this one field.
 */
data class RegistryKeyResponse(
    @c_2("registryvalue") val registryvalue: String
)
