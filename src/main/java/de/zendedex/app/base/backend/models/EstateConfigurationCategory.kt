package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as Json

/**
 * parent and sort have no JSON key and keep "" and 0 unless set.
 */
data class EstateConfigurationCategory(
    @Json("id") val id: String,
    @Json("name") val name: String,
    @Json("default") val isDefault: String?,
    val parent: String = "",
    val sort: Int = 0
)
