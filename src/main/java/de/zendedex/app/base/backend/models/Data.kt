package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as FieldName

/**
 * records itself may be null, and each entry is a NullableRecord; meta is required.
 */
data class Data<U, T>(
    @FieldName("meta") val meta: Meta,
    @FieldName("records") val records: List<NullableRecord<U, T>>?
)
