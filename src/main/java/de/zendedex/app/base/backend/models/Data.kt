/*
 * Gson payload pairing meta with its records, a list that may be null.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class Data<U, T>(
    @SerializedName("meta") val meta: Meta,
    @SerializedName("records") val records: List<NullableRecord<U, T>>?
)
