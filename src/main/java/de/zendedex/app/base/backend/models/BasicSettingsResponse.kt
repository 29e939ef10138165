/*
 * Top-level Gson reply that wraps basic data, which stays null if absent.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class BasicSettingsResponse(
    @SerializedName("basicData")
    val basicData: BasicData?
)
