/*
 * Generic record whose id and elements types are chosen per use; only type is declared nullable.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class NullableRecord<U, T>(
    @SerializedName("id") val id: U,
    @SerializedName("type") val type: String?,
    @SerializedName("elements") val elements: T
) {
}
