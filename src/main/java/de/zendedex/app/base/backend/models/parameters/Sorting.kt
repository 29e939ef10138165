/*
 * Gson model holding a single string that is serialized under the JSON name "Nr".
 */
package de.zendedex.app.base.backend.models.parameters

import com.google.gson.annotations.SerializedName

data class Sorting(
        @SerializedName("Nr") val nr: String)
