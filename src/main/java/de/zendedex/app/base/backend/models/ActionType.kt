package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class ActionType(@SerializedName("key") val key: String,
                      @SerializedName("types") val permittedvalues: Map<String, String>,
                      @SerializedName("default") val default: String?,
                      @SerializedName("label") val label: String?,
                      @SerializedName("typesByDatabaseId") val permittedvaluesIds: Map<Int, String>) {

    /**
     * Prints as Field and labels key as type, so log text does not match the property names.
     */
    override fun toString(): String {
        return "Field(type=$key, permittedvalues=$permittedvalues, default=$default, label=$label, typesByDatabaseId=$permittedvaluesIds)"
    }

}
