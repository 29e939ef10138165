/*
 * Describes one portal mail by id, title, subject and folder, each read by Gson from its matching
 * key.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class EmailPortalMail(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("subject")
    val subject: String,
    @SerializedName("folder")
    val folder: String,
)
