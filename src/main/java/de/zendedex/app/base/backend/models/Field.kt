/*
 * Pairs an optional label with an optional map from string keys to FieldContent.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class Field(
    @SerializedName(value = "label") val label: String?,
    val contents: Map<String, FieldContent>? = null
)
