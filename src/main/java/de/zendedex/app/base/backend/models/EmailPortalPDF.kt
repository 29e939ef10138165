/*
 * Holds one portal PDF's identifier string and title, read from the JSON keys of the same names.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class EmailPortalPDF(
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("title")
    val title: String,
)
