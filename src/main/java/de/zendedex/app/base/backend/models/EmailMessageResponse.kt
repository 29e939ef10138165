/*
 * Wraps a reply's readable report and its status string.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class EmailMessageResponse(
    @SerializedName("readablereport")
    val response: String?,
    @SerializedName("success")
    val success: String?,
) {
    /**
     * Only the exact string "success" counts; null gives false.
     */
    val isSuccess: Boolean get() = success == "success"
}
