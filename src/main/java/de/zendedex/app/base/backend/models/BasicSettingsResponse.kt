package de.zendedex.app.base.backend.models

import o7.FieldName

/**
 * basicData is nullable, so callers must handle a response that lacks it.
 */
data class BasicSettingsResponse(
    @FieldName("basicData")
    val basicData: BasicData?
)
