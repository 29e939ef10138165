package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as FieldName

/**
 * The characteristics property is bound to the key "characteristicsCi"; all three fields are
 * nullable.
 */
data class BasicData(
    @FieldName("characteristicsCi") val characteristics: Characteristics?,
    @FieldName("permissions") val permissions: Permissions?,
    @FieldName("team") val team: Team?
)
