package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * resolvedtext is a non-null String, and equality and hashCode come from this field alone.
 */
data class ResolvedTextResponse(
    @c_2("resolvedtext") val resolvedtext: String
)
