/*
 * Holds a numeric error code and an optional message describing a result's status.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class ResultStatus(
    @SerializedName("errorcode") val errorcode: Int,
    @SerializedName("message") val message: String?
)
