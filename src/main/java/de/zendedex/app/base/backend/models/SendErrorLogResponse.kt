/*
 * Holds the success field of a response as a String, not a Boolean.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class SendErrorLogResponse(
    @SerializedName("success") val success: String
)
