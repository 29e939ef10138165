package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

/**
 * The imprint's homepage, the one field ReadImprintParameters asks for.
 */
data class ImprintResponse(@SerializedName("homepage") val homepage: String?)
