package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * U and T are covariant, so Record<Int, List<X>> can be used where Record<Any, Any> is expected.
 */
data class Record<out U, out T>(
    @c_2("id") val id: U,
    @c_2("type") val type: String?,
    @c_2("elements") val elements: T
)
