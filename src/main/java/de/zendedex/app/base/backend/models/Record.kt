/*
 * Pairs an id of type U and an optional type label with elements of type T.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class Record<out U, out T>(
    @SerializedName("id") val id: U,
    @SerializedName("type") val type: String?,
    @SerializedName("elements") val elements: T
)
