package de.zendedex.app.base.backend.models

import o7.c_2

/**
 * resolvedtext is a non-null String, and equality and hashCode come from this field alone.
 */
data class ResolvedTextResponse(
    @c_2("resolvedtext") val resolvedtext: String
)
