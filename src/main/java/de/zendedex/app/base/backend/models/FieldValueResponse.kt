/*
 * Gson-mapped holder for a value's optional title, null when the JSON omits it.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class FieldValueResponse(
        @SerializedName("title")
        val title: String?
)
