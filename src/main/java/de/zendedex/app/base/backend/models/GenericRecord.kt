/*
 * Loosely typed record: because id and elements are Any, Gson fills them with plain maps, lists,
 * strings or numbers, so callers must cast.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class GenericRecord(
        @SerializedName("id") val id: Any,
        @SerializedName("type") val type: String?,
        @SerializedName("elements") val elements: Any?
    )
