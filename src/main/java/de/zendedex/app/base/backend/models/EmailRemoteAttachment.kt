/*
 * Reports a file title, whether that file exists (which may be null), and a count.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class EmailRemoteAttachment(
    @SerializedName("filetitle")
    val filetitle: String?,
    @SerializedName("exists")
    val exists: Boolean?,
    @SerializedName("count")
    val count: Int,
)
