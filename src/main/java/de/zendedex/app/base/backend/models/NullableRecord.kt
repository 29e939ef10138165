package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only type is nullable by declaration; id and elements take nullability from U and T.
 */
data class NullableRecord<U, T>(
    @c_2("id") val id: U,
    @c_2("type") val type: String?,
    @c_2("elements") val elements: T
) {
}
