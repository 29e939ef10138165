package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds one non-null result string; equality compares only that string.
 */
data class MarketplaceWebhookResponse(@c_2("result") val result: String)
