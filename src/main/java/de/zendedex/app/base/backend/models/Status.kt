/*
 * Gson-mapped status block with a numeric code, a separate error code and a message.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("code")
    val code: Int,
    @SerializedName("errorcode")
    val errorcode: Int,
    @SerializedName("message")
    val message: String
)
