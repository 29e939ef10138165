/*
 * Maps one file attachment from JSON with Gson, each property bound to the key named in its
 * SerializedName annotation.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class FileAttachmentResponse(
        @SerializedName("type") val type: String,
        @SerializedName("url") val url: String,
        @SerializedName("title") val title: String,
        @SerializedName("name") val name: String,
        @SerializedName("originalname") val originalname: String,
        @SerializedName("modified") val modified: DateTime,
        @SerializedName("date") val date: DateTime
)
