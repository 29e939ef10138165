package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * success is a String rather than a Boolean, so callers must compare its text.
 */
data class SendErrorLogResponse(
    @c_2("success") val success: String
)
