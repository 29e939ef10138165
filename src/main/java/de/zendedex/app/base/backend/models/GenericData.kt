/*
 * Wraps a Meta block together with a list of records that may be null.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class GenericData(
        @SerializedName("meta") val meta: Meta,
        @SerializedName("records") val records: List<GenericRecord>?
    )
