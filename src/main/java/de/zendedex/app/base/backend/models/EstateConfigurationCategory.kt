/*
 * Gson model of an estate configuration category. The parent and sort fields have no
 * SerializedName, so Gson matches them by field name.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class EstateConfigurationCategory(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("default") val isDefault: String?,
    val parent: String = "",
    val sort: Int = 0
)
