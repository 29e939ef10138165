/*
 * Gson model grouping characteristics, permissions and team, each null when its key is absent.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class BasicData(
    @SerializedName("characteristicsCi") val characteristics: Characteristics?,
    @SerializedName("permissions") val permissions: Permissions?,
    @SerializedName("team") val team: Team?
)
