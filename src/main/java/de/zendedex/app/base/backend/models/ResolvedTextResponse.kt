/*
 * Wraps the single resolvedtext string from a JSON response.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class ResolvedTextResponse(
    @SerializedName("resolvedtext") val resolvedtext: String
)
