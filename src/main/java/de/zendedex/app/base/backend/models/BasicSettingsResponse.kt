package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as FieldName

/**
 * basicData is nullable, so callers must handle a response that lacks it.
 */
data class BasicSettingsResponse(
    @FieldName("basicData")
    val basicData: BasicData?
)
