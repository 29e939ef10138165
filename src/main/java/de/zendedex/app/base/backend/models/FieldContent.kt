/*
 * Describes one field content entry whose properties are all nullable with null defaults, and
 * default is typed Any, so Gson picks its runtime type from the JSON value.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class FieldContent(
    @SerializedName(value = "type") val type: String? = null,
    @SerializedName(value = "length") val length: Int? = null,
    @SerializedName(value = "default") val default: Any? = null,
    @SerializedName(value = "label") val label: String? = null,
    val permittedValues: List<PermittedValue>? = null
)
