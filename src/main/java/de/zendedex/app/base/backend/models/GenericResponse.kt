/*
 * Holds the list read from the JSON key results, declared non-null.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class GenericResponse(
        @SerializedName("results") val results: List<GenericResults>
)
