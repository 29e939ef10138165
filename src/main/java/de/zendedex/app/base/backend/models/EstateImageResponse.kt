/*
 * Holds one estate image record as read by Gson, linked to its estate by estateid and optionally
 * to a main estate by the nullable estateMainId, with modified held as a Joda DateTime.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime

data class EstateImageResponse(
    @SerializedName(value = "estateid") val estateid: String,
    @SerializedName(value = "url") val url: String,
    @SerializedName(value = "title") val title: String,
    @SerializedName(value = "text") val text: String,
    @SerializedName(value = "originalname") val originalname: String,
    @SerializedName(value = "modified") val modified: DateTime,
    @SerializedName(value = "estateMainId") val estateMainId: String?
)
