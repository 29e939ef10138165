/*
 * Gson-mapped estate configuration group: a named entry with an optional list of Field
 * definitions, and each Field may carry an optional FieldValueList of selectable values, each with
 * its own sort.
 */
package de.zendedex.app.base.backend.models

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class EstateConfigurationFieldResponse(
    @SerializedName(value = "id") val id: String,
    @SerializedName(value = "name") val name: String,
    @SerializedName(value = "fields") val fields: List<Field>?,
    val sort: Int = 0
) {
    /**
     * This concrete ArrayList subclass keeps the FieldValue element type in its superclass, so
     * Gson can read the values list without a TypeToken.
     */
    class FieldValueList : ArrayList<FieldValue>()

    /**
     * The values and default properties and the three Art properties are nullable, so a missing
     * JSON key leaves them null.
     */
    data class Field(
        @SerializedName(value = "id") val id: String,
        @SerializedName(value = "name") val name: String,
        @SerializedName(value = "type") val type: String,
        @SerializedName(value = "values") val values: FieldValueList?,
        @SerializedName(value = "default") val defaultValue: String?,
        @SerializedName(value = "objektArt") val objektArt: String?,
        @SerializedName(value = "vermarktungsArt") val vermarktungsArt: String?,
        @SerializedName(value = "nutzungsArt") val nutzungsArt: String?,
        @SerializedName(value = "characterLimit") val characterLimit: Int?
    )

    /**
     * FieldValue has no SerializedName annotations, so Gson matches its JSON keys directly by
     * property name.
     */
    data class FieldValue(
        val id: String,
        val name: String,
        val sort: Int
    )
}
